package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.events.EventLogger;

final class MoneyDialogCallback implements TweenCallback {
    final SceneController owner;
    
    MoneyDialogCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }

    /**
     * Only logs the "dialog_money" event; no game state changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        EventLogger.log("dialog_money");
    }
}
