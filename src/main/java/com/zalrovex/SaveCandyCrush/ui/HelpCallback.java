package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.events.EventLogger;

final class HelpCallback implements k {
    final SceneController owner;
    
    HelpCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Only logs the "help" event; no board or timer state changes.
     */
    @Override
    public final void a() {
        EventLogger.log("help");
    }
}
