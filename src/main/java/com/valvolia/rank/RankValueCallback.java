/*
 * Passes a value-fetch reply to RankUtil.deliverRankResult. A failure passes a null body, so the
 * listener still gets a map holding the default rank and value.
 */
package com.valvolia.rank;

import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.utils.HttpUtils.IReceiveListener;

final class RankValueCallback implements IReceiveListener{
	
	final String key;
	final IRankResultListener listener;
	
	RankValueCallback(String key, IRankResultListener listener){
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void onFailure(String cause) {
		RankUtil.deliverRankResult(null, key, listener);
	}

	@Override
	public void onSuccess(byte[] result) {
		RankUtil.deliverRankResult(result, key, listener);
	}
}
