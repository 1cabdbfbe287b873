package com.valvolia.rank;

import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.utils.HttpUtils.IReceiveListener;

/**
 * Reports completion only, the same as SubmitRankNotifier. The body and the cause are never read.
 */
final class SubmitRankValueNotifier implements IReceiveListener {

	final IRankResultListener listener;
	
	SubmitRankValueNotifier(IRankResultListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onFailure(String cause) {
		// Null listeners are allowed here. Failure and success look the same to the caller.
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
