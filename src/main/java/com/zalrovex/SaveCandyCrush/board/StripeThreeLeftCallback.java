package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

// ═══════════════════════════════════════════════════════════════════════════════
// STRIPE THREE LEFT CALLBACK
// Turns the candies of kind 0, 6 or 7 at the three positions before the given
// one into special candies (where the cell above is free) and queues them for
// removal.
// ═══════════════════════════════════════════════════════════════════════════════
final class StripeThreeLeftCallback implements TweenCallback {

    private final int column;
    private final int row;

    final CandyBoard board;

    StripeThreeLeftCallback(CandyBoard candyboard, int column, int row) {
        board = candyboard;
        this.column = column;
        this.row = row;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Walks i from column - 1 down to column - 3 in candies[row]. Requires column >= 3 and row >=
        // 1, or the array access throws.
        for (int i = column - 1; i >= column - 3; i--) {
            // Null entries, blocked entries and kinds other than 0, 6 and 7 are left unchanged.
            if (board.candies[row][i] != null && board.blockedGrid[row - 1][i] == null
                    && (board.candies[row][i].kind == 0 || board.candies[row][i].kind == 7
                    || board.candies[row][i].kind == 6)) {
                board.bonusPiece = board.candies[row][i];
                // x = i * 53 + 1 and y = (row - 1) * 53 + 159; for example, i 4 and row 2
                // give (213, 212).
                board.candies[row][i] = new Candy(i * 53 + 1, (row - 1) * 53 + 159,
                        GoalTracker.stripedFrame(board.bonusPiece.color, 1), 2, board.bonusPiece.color);
                board.bonusPiece = null;
                board.pendingRemovals.add(board.candies[row][i]);
            }
        }
        // Runs once after the loop, even when no candy was converted.
        board.moverCopies.clear();
        board.finishSpecialMorph();
    }
}
