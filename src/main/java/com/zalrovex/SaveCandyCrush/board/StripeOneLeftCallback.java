package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

// ═══════════════════════════════════════════════════════════════════════════════
// STRIPE ONE LEFT CALLBACK
// Replaces the candy left of the given cell with a special candy of the same
// color and queues it for removal.
// ═══════════════════════════════════════════════════════════════════════════════
final class StripeOneLeftCallback implements TweenCallback {

    private final int row;
    private final int column;

    final CandyBoard board;

    StripeOneLeftCallback(CandyBoard candyboard, int row, int column) {
        board = candyboard;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Requires column >= 1 and a candy at candies[row][column - 1], whose color is read next.
        board.bonusPiece = board.candies[row][column - 1];
        // x = (column - 1) * 53 + 1 and y = (row - 1) * 53 + 159; for example, row 3 and column 4
        // give (160, 265).
        board.candies[row][column - 1] = new Candy((column - 1) * 53 + 1, (row - 1) * 53 + 159,
                GoalTracker.stripedFrame(board.bonusPiece.color, 1), 2, board.bonusPiece.color);
        board.bonusPiece = null;
        board.pendingRemovals.add(board.candies[row][column - 1]);
        // The effect list is cleared only after the new candy is queued.
        board.moverCopies.clear();
        board.finishSpecialMorph();
    }
}
