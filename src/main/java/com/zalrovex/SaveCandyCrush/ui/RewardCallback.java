/*
 * Tween callback that applies a reward chosen by type code: 6 adds five moves and 3 adds 20 to the
 * countdown, each rewriting the moves label and dropping the low-moves hint. For every type it
 * then records the prop, refreshes counters, shows the bonus button and resumes the level timer.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.lib.scene.TextTexture;
import com.valvolia.utils.TimerManager;

final class RewardCallback implements TweenCallback {
    private final int rewardType;

    RewardCallback(int rewardType) {
        this.rewardType = rewardType;
    }
    
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Type 6 adds 5 to the moves and type 3 adds 20 to the countdown; both clear the active
        // scene.
        if (rewardType == 6) {
            CandyBoard.movesLeft += 5;
            if (SceneController.movesLabel != null)
                ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.movesLeft));
            CandyBoard.lowMovesHint = null;
        } else if (rewardType == 3) {
            CandyBoard.countdown += 20;
            if (SceneController.movesLabel != null)
                ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.countdown));
            CandyBoard.lowMovesHint = null;
        }
        // Any other type code changes neither count, yet it still reaches addProp, the counter
        // refresh and the timer resume.
        SceneController.addProp(rewardType);
        CandyBoard.refreshCounters();
        CandyBoard.showBonusButton();
        // The timer resumes only after the counts and labels have been updated.
        TimerManager.resume(CandyBoard.timerId);
    }
}
