/*
 * When its tween ends, replaces the candy one row above (row, col) with a kind-1 candy of the same
 * color and frame stripedFrame(color, 2), queues it in pendingRemovals, then runs
 * finishSpecialMorph and clears moverCopies.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

/** Turns the candy in the row above the cell into a kind-1 candy. */
final class StripeOneAboveCallback implements TweenCallback {
	final CandyBoard game;
    private final int row;
    private final int col;

    StripeOneAboveCallback(CandyBoard game, int row, int col) {
    	this.game = game;
        this.row = row;
        this.col = col;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // There is no null, blocked or kind check here, so the cell above must hold a candy or
        // reading its color throws.
        game.bonusPiece = game.candies[row - 1][col];
        // The y (row-2)*53 + 159 is the screen y of board row row-1, the cell being replaced.
        game.candies[row - 1][col] = new Candy(col * 53 + 1, (row - 2) * 53 + 159,
                GoalTracker.stripedFrame(game.bonusPiece.color, 2), 1, game.bonusPiece.color);
        game.bonusPiece = null;
        game.pendingRemovals.add(game.candies[row - 1][col]);
        game.finishSpecialMorph();
        game.moverCopies.clear();
    }
}
