/*
 * Tween callback that closes the dialog_money view when its tween fires, the same step
 * MoneyCallback takes; the event type and source arguments are ignored.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;

final class MoneyDialogCallback implements TweenCallback {
    final SceneController owner;
    
    MoneyDialogCallback(SceneController owner) {
        this.owner = owner;
    }

    /**
     * Only closes the "dialog_money" view; no game state changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ViewManager.close("dialog_money");
    }
}
