package com.valvolia.fee;

/**
 * The outcome of a billing call, by item index; params carry the payment SDK's details.
 */
public interface IPaymentResult {
	void onSuccess(int code, Object... params);

	void onFailure(int code, Object... params);

	void onCancel(int code, Object... params);

	void onTimesOut(int code, Object... params);

	void onStartComplete(boolean hasCache);
}
