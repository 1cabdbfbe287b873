package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.k;
import com.zalrovex.lib.events.EventLogger;

final class VoteCallback implements k {
    final SceneController owner;

    VoteCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    /**
     * Only logs "vote"; BonusPrompt.openVoteUrl opens the page itself.
     */
    @Override
    public final void a() {
        EventLogger.log("vote");
    }
}
