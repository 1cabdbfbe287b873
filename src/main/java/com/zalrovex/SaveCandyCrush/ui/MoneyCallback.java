package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.events.EventLogger;

final class MoneyCallback implements TweenCallback {
    final SceneController owner;
    
    MoneyCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Same "dialog_money" event as MoneyDialogCallback; nothing else happens.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        EventLogger.log("dialog_money");
    }
}
