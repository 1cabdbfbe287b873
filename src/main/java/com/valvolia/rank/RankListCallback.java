/*
 * Turns an HTTP reply for a rank-list request into a listener call. A failure triggers the
 * no-argument onResult. A success body is parsed by RankUtil.parseRankList under the tag key.
 */
package com.valvolia.rank;

import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.utils.HttpUtils.IReceiveListener;

import java.util.HashMap;

final class RankListCallback implements IReceiveListener{
	
	final String key;
	final IRankResultListener listener;
	
	RankListCallback(String key, IRankResultListener listener){
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void onFailure(String cause) {
		listener.onResult();
	}

	@Override
	public void onSuccess(byte[] result) {
		// This zero-length array is the fallback, so a null body still reaches the listener as an
		// empty list.
		HashMap[] container = new HashMap[0];
		if ( result != null ){
			container = RankUtil.parseRankList(key, result, container);
		}
		listener.onResult(container);
	}
}
