/*
 * Switches the current level out of guided mode when its tween ends: guideStep goes to 3, bounded
 * and teachLabel are cleared, the level's teach flag is set false and saved by SaveTutorialTask
 * after a 1000 delay, and swapPair is emptied.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;

/** Resets the guide state and saves the tutorial flags. */
final class ResetLevelCallback implements TweenCallback {
	final CandyBoard game;

    ResetLevelCallback(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CandyBoard.guideStep = 3;
        CandyBoard.swapsAllowed = true;
        game.restartLevelState();
        CandyBoard.bounded = false;
        CandyBoard.teachLabel = null;
        SceneController.teachFlags[SceneController.level] = false;
        GameUtil.schedule(new SaveTutorialTask(this), 1000L);
        CandyBoard.showControls();
        game.swapPair.clear();
    }
}
