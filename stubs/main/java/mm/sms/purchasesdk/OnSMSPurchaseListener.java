// Stand-in for the carrier SMS purchase SDK (mm.sms.purchasesdk), which cannot be had here.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
    /** info holds Paycode and TradeID. */
    void onBillingFinish(int statusCode, HashMap info);

    void onInitFinish(int statusCode);
}
