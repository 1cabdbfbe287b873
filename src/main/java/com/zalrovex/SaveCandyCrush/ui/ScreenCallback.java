package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.events.EventLogger;

final class ScreenCallback implements k {
    
    final SceneController owner;

    ScreenCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Only logs numeric event 8; no game state changes.
     */
    @Override
    public final void a() {
        EventLogger.log(8);
    }
}
