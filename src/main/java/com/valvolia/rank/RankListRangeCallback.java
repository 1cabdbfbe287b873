/*
 * Handles replies to range requests in the same way as RankListCallback. A failure calls the
 * no-argument onResult, and a success body goes through RankUtil.parseRankList under the tag key.
 */
package com.valvolia.rank;

import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.utils.HttpUtils.IReceiveListener;

import java.util.HashMap;

final class RankListRangeCallback implements IReceiveListener{
	
	final String key;
	final IRankResultListener listener;
	
	RankListRangeCallback(String key, IRankResultListener listener){
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void onFailure(String cause) {
		listener.onResult();
	}

	@Override
	public void onSuccess(byte[] result) {
		// A null body leaves this zero-length array, and the listener receives it unchanged.
		HashMap[] container = new HashMap[0];    
		if ( result != null ){
			container = RankUtil.parseRankList(key, result, container);
		}
		listener.onResult(container);
	}
}
