package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.events.EventLogger;

final class VotePromptCallback implements TweenCallback {
    final SceneController owner;

    VotePromptCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Logs the same "vote" event as VoteCallback; nothing else changes.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        EventLogger.log("vote");
    }
}
