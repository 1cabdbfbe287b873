package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

// ═══════════════════════════════════════════════════════════════════════════════
// STRIPE ONE BELOW CALLBACK — Replaces the candy one row below the given cell with a
// new special candy of the same color and queues it for removal.
// ═══════════════════════════════════════════════════════════════════════════════
final class StripeOneBelowCallback implements TweenCallback {

    /**
     * Row index of the cell below which the candy is replaced; the cell at row + 1 must hold a
     * candy, or reading its color throws.
     */
    private final int row;

    private final int column;

    final CandyBoard board;

    StripeOneBelowCallback(CandyBoard candyboard, int row, int column) {
        board = candyboard;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // bonusPiece holds the old candy only long enough to read its color, and is set back to
        // null before this method returns.
        board.bonusPiece = board.candies[row + 1][column];
        // x = column * 53 + 1 and y = row * 53 + 159; for example, row 2 and column 3 give (160,
        // 265).
        board.candies[row + 1][column] = new Candy(column * 53 + 1, row * 53 + 159,
                GoalTracker.stripedFrame(board.bonusPiece.color, 2), 1, board.bonusPiece.color);
        board.bonusPiece = null;
        board.pendingRemovals.add(board.candies[row + 1][column]);
        board.moverCopies.clear();
        board.finishSpecialMorph();
    }
}
