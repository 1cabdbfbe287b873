package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.events.EventLogger;

final class VotePromptCallback implements k {
    final SceneController owner;

    VotePromptCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Logs the same "vote" event as VoteCallback; nothing else changes.
     */
    @Override
    public final void a() {
        EventLogger.log("vote");
    }
}
