package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.events.EventLogger;

final class MoneyDialogCallback implements k {
    final SceneController owner;
    
    MoneyDialogCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }

    /**
     * Only logs the "dialog_money" event; no game state changes.
     */
    @Override
    public final void a() {
        EventLogger.log("dialog_money");
    }
}
