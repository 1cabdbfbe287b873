/*
 * Listener for the failure alert's OK button; onClick does nothing, so pressing it only closes the
 * dialog through AlertDialog's own dismissal.
 */
package com.zalrovex.SaveCandyCrush;

import android.content.DialogInterface;

final class FailDialogClickListener implements DialogInterface.OnClickListener {
    final CandyCrushActivity activity;

    FailDialogClickListener(CandyCrushActivity candyCrushActivity) {
        activity = candyCrushActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
