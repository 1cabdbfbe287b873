/*
 * Tween callback holding its owning SceneController; when its tween reports any event type, it
 * closes the view registered as dialog through ViewManager.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;

final class DialogCallback implements TweenCallback {
    final SceneController owner;
    
    DialogCallback(SceneController owner) {
        this.owner = owner;
    }

    /**
     * Only closes the "dialog" view; no game state changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ViewManager.close("dialog");
    }
}
