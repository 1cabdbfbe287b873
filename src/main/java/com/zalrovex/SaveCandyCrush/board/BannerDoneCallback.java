/*
 * Finishes the opening banner sequence that DropBannerTask's slide tween triggers: it restores the
 * guide rectangle and the controls, enables swapping, and shows the no-moves notice when the board
 * has no matchable group.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.valvolia.utils.TimerManager;

final class BannerDoneCallback implements TweenCallback {
	final DropBannerTask task;

    BannerDoneCallback(DropBannerTask task) {
		this.task=task;
	}

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CandyBoard.resetGuideX();
        CandyBoard.resetGuideY();
        CandyBoard.resetGuideWidth();
        CandyBoard.resetGuideHeight();
        CandyBoard.showControls();
        CandyBoard.clearTargetHud();
        // swapsAllowed is set before the no-moves check runs.
        CandyBoard.swapsAllowed = true;
        if (!task.game.hasMatchableGroup()) {
            task.game.showNoMoves();
        }
        TimerManager.start();
        // In moves mode, the timer with timerId is stopped right after TimerManager.start.
        if (GoalTracker.movesMode) {
            TimerManager.stop(CandyBoard.timerId);
        }
    }
}
