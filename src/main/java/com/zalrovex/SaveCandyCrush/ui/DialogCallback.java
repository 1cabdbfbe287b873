package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.events.EventLogger;

final class DialogCallback implements TweenCallback {
    final SceneController owner;
    
    DialogCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }

    /**
     * Only logs the "dialog" event; no game state changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        EventLogger.log("dialog");
    }
}
