/*
 * Contract for a payment back end. It is created with an activity and the payment JSON, receives
 * the activity lifecycle and result events, bills items by index, and reports outcomes to the
 * IPaymentResult set through setCallback.
 */
package com.valvolia.fee;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface PaymentPlugin {
	public boolean onCreate(Activity acitvity, JSONObject gameInfo);

	public boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public boolean onQuit();

	public int getType();

	public void doBilling(int idx);

	public void setCallback(IPaymentResult callback);

	public void onResume();

	public void onPause();

	public void onDestroy();

	public void onStart();

	public void onStop();

	public boolean isBillingSupported();

	public boolean isBillingPurchased(int idx);

    public boolean isMusicOn();
}
