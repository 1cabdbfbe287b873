/*
 * Tween callback keeping its owning SceneController that, on any tween event type, closes the view
 * named dialog_money, the same single step MoneyDialogCallback takes.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;

final class MoneyCallback implements TweenCallback {
    final SceneController owner;
    
    MoneyCallback(SceneController owner) {
        this.owner = owner;
    }
    
    /**
     * Closes the "dialog_money" view, as BuyCallback does; nothing else happens.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ViewManager.close("dialog_money");
    }
}
