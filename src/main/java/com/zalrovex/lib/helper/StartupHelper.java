package com.zalrovex.lib.helper;

/** Whether the payment SDK started: the game's payment and shop are on only then. */
public final class StartupHelper {
    public static boolean paymentAvailable = true;
    public static boolean shopAvailable = true;

    private StartupHelper() {
    }

    public static void setPaymentAvailable(boolean available) {
        paymentAvailable = available;
    }

    public static void setShopAvailable(boolean available) {
        shopAvailable = available;
    }
}
