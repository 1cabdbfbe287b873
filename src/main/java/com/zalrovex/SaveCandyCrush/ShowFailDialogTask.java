/*
 * Runnable posted by onFailure that calls showFailDialog on the activity it was given.
 */
package com.zalrovex.SaveCandyCrush;

final class ShowFailDialogTask implements Runnable {
    final CandyCrushActivity activity;

    ShowFailDialogTask(CandyCrushActivity candyCrushActivity) {
        activity = candyCrushActivity;
    }

    @Override
    public final void run() {
        activity.showFailDialog();
    }
}
