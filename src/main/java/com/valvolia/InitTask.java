package com.valvolia;

import android.app.Activity;

/**
 * Starts the SDK for a Unity game; payment outcomes then go to Unity.
 */
final class InitTask implements Runnable {
	final Activity activity;

	InitTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.init(activity);
		HualeFacade4Unity.facade.setPaymentCallback(new UnityPaymentResult());
	}
}
