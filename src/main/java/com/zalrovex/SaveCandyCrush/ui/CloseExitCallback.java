/*
 * A tween callback: when its tween reports an event, onEvent closes the view with id 8 through
 * ViewManager, whatever the event type or source.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;

final class CloseExitCallback implements TweenCallback {
    
    final SceneController owner;

    CloseExitCallback(SceneController owner) {
        this.owner = owner;
    }
    
    /**
     * Only closes view 8; no game state changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ViewManager.closeById(8);
    }
}
