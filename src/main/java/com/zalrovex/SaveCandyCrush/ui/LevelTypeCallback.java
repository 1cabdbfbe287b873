package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.events.EventLogger;

final class HelpCallback implements TweenCallback {
    final SceneController owner;
    
    HelpCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Only logs the "help" event; no board or timer state changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        EventLogger.log("help");
    }
}
