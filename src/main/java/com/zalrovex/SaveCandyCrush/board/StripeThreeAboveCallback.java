/*
 * When its tween ends, turns each candy in rows row-1 to row-3 of column col that sits in an
 * unblocked cell and has kind 0, 6 or 7 into a kind-1 candy of the same color, queues each in
 * pendingRemovals, then clears moverCopies and runs finishSpecialMorph.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

/** Turns the plain candies in the three rows above the cell into kind-1 candies. */
final class StripeThreeAboveCallback implements TweenCallback {
	final CandyBoard game;
    private final int row;
    private final int col;

    StripeThreeAboveCallback(CandyBoard game, int row, int col) {
		this.game = game;
		this.row = row;
        this.col = col;
	}

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // blockedGrid is read at r - 1, so row must be at least 4 for the lowest index row-4 to
        // stay in range; for example row 5 visits rows 4, 3 and 2.
        for (int r = row - 1; r >= row - 3; r--) {
            if (game.candies[r][col] != null && game.blockedGrid[r - 1][col] == null
                    && (game.candies[r][col].kind == 0 || game.candies[r][col].kind == 7 || game.candies[r][col].kind == 6)) {
                game.bonusPiece = game.candies[r][col];
                game.candies[r][col] = new Candy(col * 53 + 1, (r - 1) * 53 + 159,
                        GoalTracker.stripedFrame(game.bonusPiece.color, 2), 1, game.bonusPiece.color);
                game.bonusPiece = null;
                game.pendingRemovals.add(game.candies[r][col]);
            }
        }
        // moverCopies is cleared here before finishSpecialMorph runs.
        game.moverCopies.clear();
        game.finishSpecialMorph();
    }
}
