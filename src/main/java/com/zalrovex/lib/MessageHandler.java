package com.zalrovex.lib;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message to the activity's message handling.
 */
public final class MessageHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        // Runs on the looper thread this handler was bound to. The handled/unhandled result is
        // ignored.
        HualeActivity.instance.handleAppMessage(msg);
    }
}
