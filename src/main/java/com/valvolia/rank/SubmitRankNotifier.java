/*
 * Reports only that a submit finished. Success and failure both call the listener's no-argument
 * onResult, ignore the body and the cause, and accept a null listener.
 */
package com.valvolia.rank;

import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.utils.HttpUtils.IReceiveListener;

final class SubmitRankNotifier implements IReceiveListener{

	final IRankResultListener listener;
	
	SubmitRankNotifier(IRankResultListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onFailure(String cause) {
		if ( listener != null){
			listener.onResult();
		}
	}

	@Override
	public void onSuccess(byte[] result) {
		if ( listener != null){
			listener.onResult();
		}
	}
}
