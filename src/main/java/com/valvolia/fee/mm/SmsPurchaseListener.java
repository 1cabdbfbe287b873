/*
 * Receives SMS SDK callbacks for a HualePaymentAdaptor. It converts each billing result into
 * onSuccess, onCancel or onFailure on the adaptor's callback, identifying the item by its
 * payment-info index.
 */
package com.valvolia.fee.mm;

import android.util.Log;

import com.valvolia.utils.PluginUtils;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

class SmsPurchaseListener implements OnSMSPurchaseListener {

    final HualePaymentAdaptor adaptor;

    SmsPurchaseListener(HualePaymentAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public void onBillingFinish(int statusCode, HashMap orderInfo) {
        Log.d("TAG", "billing finish, status code = " + statusCode);
        // With no callback set, the result is dropped.
        if (adaptor.callback == null) {
            return;
        }
        String paycode = null;
        if (orderInfo != null) {
            paycode = (String) orderInfo.get("Paycode");
            final String out_order_no = (String) orderInfo.get("TradeID");
        }
        if (paycode == null) {
            // Falls back to the fee code from the last doBilling call.
            paycode = HualePaymentAdaptor.feeCode;
        }

        // A fee code not in the map gives null, and parseInt then throws NumberFormatException out
        // of this method.
        final int idx = Integer.parseInt(adaptor.feecode_to_idx.get(paycode));

        PluginUtils.println("Payment status : " + statusCode+" , idx = "+idx + ", paycode = " + paycode, true);
        // Code 1001 counts as success and 1201 as a user cancel. Failures pass the SDK's trimmed
        // reason text.
        if (statusCode == 1001) {
            adaptor.callback.onSuccess(idx);
        } else if (statusCode == 1201) {
            adaptor.callback.onCancel(idx);
        } else {
            // 其余代表失败
            String desc = SMSPurchase.getReason(statusCode).trim();
            adaptor.callback.onFailure(idx, desc);
        }

    }

    @Override
    public void onInitFinish(int statusCode) {
        // Init status is only logged; billing does not check it.
        Log.d("MM Payment Adaptor", "Init finish, status code = " + SMSPurchase.getReason(statusCode));
    }
}
