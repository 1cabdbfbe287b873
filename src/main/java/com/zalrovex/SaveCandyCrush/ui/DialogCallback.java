package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.events.EventLogger;

final class DialogCallback implements k {
    final SceneController owner;
    
    DialogCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }

    /**
     * Only logs the "dialog" event; no game state changes.
     */
    @Override
    public final void a() {
        EventLogger.log("dialog");
    }
}
