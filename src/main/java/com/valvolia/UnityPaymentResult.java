/*
 * Relays each payment outcome to UnityMessenger.Send under its own event name. The message is the
 * code, a colon, then the params joined by HualeFacade4Unity.getParams, for example code 5 with
 * "a" and 2 gives "5:a|2", and no params gives "5:0".
 */
package com.valvolia;

import com.valvolia.fee.IPaymentResult;
import com.valvolia.utils.UnityMessenger;

class UnityPaymentResult implements IPaymentResult {
	@Override
	public void onCancel(int code, Object... params) {
		UnityMessenger.Send("HualePaymentOnCancel", code + ":" + HualeFacade4Unity.getParams(params));
	}

	@Override
	public void onFailure(int code, Object... params) {
		UnityMessenger.Send("HualePaymentOnFailure", code + ":" + HualeFacade4Unity.getParams(params));
	}

	@Override
	public void onSuccess(int code, Object... params) {
		UnityMessenger.Send("HualePaymentOnSuccess", code + ":" + HualeFacade4Unity.getParams(params));
	}

	@Override
	public void onTimesOut(int code, Object... params) {
		UnityMessenger.Send("HualePaymentOnTimesOut", code + ":" + HualeFacade4Unity.getParams(params));
	}

	@Override
	public void onStartComplete(boolean hasCache) {
	}
}
