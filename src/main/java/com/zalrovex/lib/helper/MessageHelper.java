package com.zalrovex.lib.helper;

import android.app.AlertDialog;
import android.os.Bundle;

import com.zalrovex.lib.HualeActivity;

/** The message dialog of the activity's messages 1 (show) and 10 (hide), on the UI thread. */
public final class MessageHelper {
    private static AlertDialog dialog;

    private MessageHelper() {
    }

    /** Shows a dialog with the bundle's "title" and "message" and an OK button. */
    public static void show(Bundle data) {
        hide();
        dialog = new AlertDialog.Builder(HualeActivity.instance).setTitle(data.getString("title"))
                .setMessage(data.getString("message")).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
