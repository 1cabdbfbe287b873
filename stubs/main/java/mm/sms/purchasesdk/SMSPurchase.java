// Stand-in for the carrier SMS purchase SDK (mm.sms.purchasesdk), which cannot be had here.
// No SMS is sent and nothing is charged: every order answers UNPAID (a failure), unless a test
// has called answerNextOrder first.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
    public static final int PAID = 1001, CANCELLED = 1201, UNPAID = 1100, READY = 100;

    private static SMSPurchase instance;
    private static int nextAnswer = UNPAID;
    private static int orders = 0;

    String appId, appKey;

    public static synchronized SMSPurchase getInstance() {
        if (instance == null)
            instance = new SMSPurchase();
        return instance;
    }

    /** For tests only: the next order answers with this status, the ones after it UNPAID again. */
    public static synchronized void answerNextOrder(int status) {
        nextAnswer = status;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void smsInit(Context context, OnSMSPurchaseListener listener) {
        listener.onInitFinish(READY);
    }

    public void smsOrder(Context context, String feeCode, OnSMSPurchaseListener listener) {
        int status;
        synchronized (SMSPurchase.class) {
            status = nextAnswer;
            nextAnswer = UNPAID;
            orders++;
        }
        HashMap info = new HashMap();
        info.put("Paycode", feeCode);
        info.put("TradeID", appId + "-" + orders);
        listener.onBillingFinish(status, info);
    }

    public static String getReason(int statusCode) {
        switch (statusCode) {
            case PAID: return "paid";
            case CANCELLED: return "cancelled";
            case READY: return "ready";
            default: return "not paid (stand-in SDK, status " + statusCode + ")";
        }
    }
}
