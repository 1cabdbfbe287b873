/*
 * Key listener for the failure alert that consumes the search key; any other key returns false and
 * is left to the dialog's default handling.
 */
package com.zalrovex.SaveCandyCrush;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
    final CandyCrushActivity activity;

    SearchKeyBlocker(CandyCrushActivity candyCrushActivity) {
        activity = candyCrushActivity;
    }

    // Consumes the search key so it cannot dismiss the dialog
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
}
