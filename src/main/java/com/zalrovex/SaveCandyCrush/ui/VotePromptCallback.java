/*
 * Tween callback built with its owning SceneController that, on any tween event type, calls
 * ViewManager.close with the vote view name and nothing more.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;

final class VotePromptCallback implements TweenCallback {
    final SceneController owner;

    VotePromptCallback(SceneController owner) {
        this.owner = owner;
    }
    
    /**
     * Closes the same "vote" view as VoteCallback; nothing else changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ViewManager.close("vote");
    }
}
