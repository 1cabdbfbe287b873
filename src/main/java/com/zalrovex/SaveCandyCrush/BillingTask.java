/*
 * Runnable that passes its stored billing code to HualeFacade's doBilling, so CandyCrushActivity
 * can post the call to the UI thread.
 */
package com.zalrovex.SaveCandyCrush;

import com.valvolia.HualeFacade;

final class BillingTask implements Runnable {
    private final int billingId;

    BillingTask(int index) {
        billingId = index;
    }

    @Override
    public final void run() {
        HualeFacade.Instance().doBilling(billingId);
    }
}
