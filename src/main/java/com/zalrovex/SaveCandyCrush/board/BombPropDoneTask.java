package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.a.Elastic;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Task;
import com.zalrovex.lib.scene.TweenSupport;

/** Shakes the target, uses up one of prop 7 and resolves the board. */
final class BombPropDoneTask implements Task {
	final CandyBoard game;
    private final float targetX;
    private final float targetY;

    BombPropDoneTask(CandyBoard game, float targetX, float targetY) {
		this.game = game;
		this.targetX = targetX;
        this.targetY = targetY;
	}

    /**
     * The first step uses targetX + 2, and ShakeBackCallback gets the plain targetX and targetY,
     * which gives the shake.
     */
    @Override
    public final boolean execute() {
        Tween.to(CandyBoard.instance, TweenSupport.POSITION, 0.1F)
                .ease(Elastic.INOUT)
                .target(targetX + 2.0F, targetY)
                .start(GameUtil.tweenManager)
                .setCallback(new ShakeBackCallback(this, targetX, targetY));
        if (CandyBoard.bounded) {
            CandyBoard.guideStep++;
            // teachLabel is cleared here rather than advanced.
            CandyBoard.teachLabel = null;
        } else {
            CandyBoard.brushButton.setTouchable(true);
            CandyBoard.extraButton.setTouchable(true);
        }
        // The board is unlocked and refreshed before resolveBoard runs.
        CandyBoard.isBoardLocked = false;
        game.refreshBoardSubState();
        game.resolveBoard();
        // Prop 7 is only decremented while positive.
        if (SceneController.propCounts[7] > 0) SceneController.propCounts[7]--;
        CandyBoard.refreshCounters();
        return true;
    }
}
