package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.events.EventLogger;

final class ScreenCallback implements TweenCallback {
    
    final SceneController owner;

    ScreenCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Only logs numeric event 8; no game state changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        EventLogger.log(8);
    }
}
