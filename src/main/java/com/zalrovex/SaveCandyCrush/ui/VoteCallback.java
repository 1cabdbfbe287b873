/*
 * Tween callback that closes the view named vote when its tween fires; VotePromptCallback performs
 * the same close and ignores the event arguments too.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.lib.view.ViewManager;

final class VoteCallback implements TweenCallback {
    final SceneController owner;

    VoteCallback(SceneController owner) {
        this.owner = owner;
    }
    
    /**
     * Only closes "vote"; BonusPrompt.openVoteUrl opens the page itself.
     */
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ViewManager.close("vote");
    }
}
