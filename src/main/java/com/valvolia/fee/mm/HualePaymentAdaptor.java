/*
 * Connects the SMS purchase SDK to the payment plugin contract. onCreate registers the app
 * credentials, starts the SDK and builds a map from fee code to item key; doBilling then finds an
 * item by index and starts an SMS order with its fee code. SmsPurchaseListener receives the SDK
 * results and uses the map and the static feeCode to turn them back into an index for the
 * callback. onCreate must run before doBilling, because purchase is null until then.
 */
package com.valvolia.fee.mm;

import android.app.Activity;
import android.util.Log;

import com.valvolia.fee.BasePaymentAdaptor;
import com.valvolia.utils.PluginUtils;

import java.util.Hashtable;
import java.util.Iterator;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public class HualePaymentAdaptor extends BasePaymentAdaptor {

	private static final String TAG = "MM Payment Adaptor";
	private OnSMSPurchaseListener listener = new SmsPurchaseListener(this);
	/**
	 * Static, so every instance shares the SDK handle that the latest onCreate assigned.
	 */
	public static SMSPurchase purchase = null;
	/**
	 * Read by SmsPurchaseListener to turn a returned fee code back into the payment-info key,
	 * which is the index.
	 */
	Hashtable<String,String> feecode_to_idx = new Hashtable<String,String>();

	/**
	 * Static fee code of the most recent order. The listener uses it when a result carries no
	 * "Paycode".
	 */
	public static String feeCode;

	public HualePaymentAdaptor() {
		super();

	}

	@Override
	public void doBilling(int idx) {
		JSONObject payment = null;
		try {
			String index = String.valueOf(idx);
			// Items are keyed by the index as a string; for example, idx 3 looks up key "3".
			if (paymentInfo.has(index)) {
				payment = paymentInfo.getJSONObject(index);
			} else {
				Log.w(TAG, "The payment id = "+ index + " was not exist.");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(payment != null)

		{
			try {
				PluginUtils.println("Payment Object : " + payment.toString(), true);
				// A missing "feecode" or "feename" throws here. The catch below swallows it, so no
				// order starts and no callback fires.
				feeCode = payment.getString("feecode");
				final String feeName = payment.getString("feename");

				PluginUtils.println(feeCode+" : "+feeName,true);

				purchase.smsOrder(context, feeCode, listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// An unknown index is reported as a cancel without calling the SDK.
			callback.onCancel(idx);
		}
	}

	@Override
	public boolean onCreate(Activity context, JSONObject paymentInfo) {
		super.onCreate(context, paymentInfo);
		_type = 4;
		purchase = SMSPurchase.getInstance();


		try {
			// Missing credentials are only printed; SDK init and the fee code mapping below still
			// run.
			final String appid = paymentInfo.getString("APPID");
			final String appkey = paymentInfo.getString("APPKEY");
			purchase.setAppInfo(appid, appkey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			purchase.smsInit(context, listener);

			// Initialize feecodes mapping
			Iterator<String> it = paymentInfo.keys();
			// Only top-level values that are objects with a "feecode" are mapped, so plain string
			// entries such as "APPID" are skipped. If two items share a fee code, the one visited
			// last wins.
			while(it.hasNext()) {
				final String idx = it.next();
				JSONObject item = paymentInfo.optJSONObject(idx);
				if(item != null && item.has("feecode")) {
					String fc = item.getString("feecode");
					feecode_to_idx.put(fc, idx);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {

	}

}
