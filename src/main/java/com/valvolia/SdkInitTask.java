package com.valvolia;

import android.app.Activity;

import com.google.analytics.tracking.android.Tracker;
import com.valvolia.config.AppConfig;
import com.valvolia.fee.mm.HualePaymentAdaptor;

import org.json.JSONObject;

/**
 * Second half of HualeFacade.init, on the UI thread: the analytics tracker (property tracking_id)
 * and, when the settings enable payment, the SMS payment adaptor built from the payment info
 * (property payment: APPID, APPKEY and per item index its feecode and feename).
 */
final class SdkInitTask implements Runnable {
	final HualeFacade facade;
	final Activity activity;

	SdkInitTask(HualeFacade facade, Activity activity) {
		this.facade = facade;
		this.activity = activity;
	}

	@Override
	public void run() {
		String trackingId = facade.getProperty("tracking_id");
		if (trackingId != null)
			facade._tracker = new Tracker(trackingId);
		if (!AppConfig.paymentEnabled)
			return;
		try {
			facade.paymentJson = facade.getProperty("payment");
			facade.paymentInfo = new JSONObject(facade.paymentJson);
			HualePaymentAdaptor adaptor = new HualePaymentAdaptor();
			adaptor.onCreate(activity, facade.paymentInfo);
			facade.paymentAdaptor = adaptor;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
