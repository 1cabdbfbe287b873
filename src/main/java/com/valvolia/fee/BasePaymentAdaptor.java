/*
 * Default PaymentPlugin implementation that subclasses extend. onCreate stores the activity and
 * payment JSON for later billing calls, and setCallback stores the receiver of results. The
 * lifecycle hooks do nothing, and billing does nothing until a subclass overrides doBilling and
 * sets _type.
 */
package com.valvolia.fee;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public abstract class BasePaymentAdaptor implements PaymentPlugin {

    protected Activity context;

    protected JSONObject paymentInfo;

    public IPaymentResult callback;

    /**
     * Returned by getType. It is 0 unless a subclass assigns it.
     */
    protected int _type = 0;

    public BasePaymentAdaptor() {
    }

    @Override
    public boolean onCreate(Activity context, JSONObject paymentInfo) {
        this.context = context;
        this.paymentInfo = paymentInfo;
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onQuit() {
        return false;
    }

    @Override
    public int getType() {
        return _type;
    }

    /**
     * Starts no purchase and calls no callback.
     */
    @Override
    public void doBilling(int idx) {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public boolean moreGame() {
        return false;
    }

    @Override
    public void setCallback(IPaymentResult callback) {
        this.callback = callback;
    }

    public IPaymentResult getCallback() {
        return callback;
    }

    @Override
    public boolean isBillingSupported() {
        return true;
    }

    /**
     * Reports every index as purchased, whatever idx is.
     */
    @Override
    public boolean isBillingPurchased(int idx) {
        return true;
    }

    public JSONObject getPaymentInfo() {
        return paymentInfo;
    }

    @Override
    public boolean isMusicOn() {
        return false;
    }


}
