package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.events.EventLogger;

final class MoneyCallback implements k {
    final SceneController owner;
    
    MoneyCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Same "dialog_money" event as MoneyDialogCallback; nothing else happens.
     */
    @Override
    public final void a() {
        EventLogger.log("dialog_money");
    }
}
