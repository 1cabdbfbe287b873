package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.events.EventLogger;

final class VoteCallback implements TweenCallback {
    final SceneController owner;

    VoteCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Only logs "vote"; BonusPrompt.openVoteUrl opens the page itself.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        EventLogger.log("vote");
    }
}
