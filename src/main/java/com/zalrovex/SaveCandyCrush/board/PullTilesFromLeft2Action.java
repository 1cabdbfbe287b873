package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

// ═══════════════════════════════════════════════════════════════════════════════
// PULL TILES FROM LEFT-2 ACTION
// Turns the candies of kind 0, 6 or 7 at the two positions before the given
// one into special candies (where the cell above is free) and queues them for
// removal.
// ═══════════════════════════════════════════════════════════════════════════════
final class PullTilesFromLeft2Action implements TweenCallback {

    private final int row;
    private final int column;

    final CandyBoard board;

    PullTilesFromLeft2Action(CandyBoard candyboard, int i, int j) {
        board = candyboard;
        row = i;
        column = j;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Walks i from row - 1 down to row - 2 in candies[column]. Requires row >= 2 and column >=
        // 1, or the array access throws.
        for (int i = row - 1; i >= row - 2; i--) {
            // Null entries, blocked entries and kinds other than 0, 6 and 7 are left unchanged.
            if (board.candies[column][i] != null && board.blockedGrid[column - 1][i] == null
                    && (board.candies[column][i].kind == 0 || board.candies[column][i].kind == 7
                    || board.candies[column][i].kind == 6)) {
                board.bonusPiece = board.candies[column][i];
                // x = i * 53 + 1 and y = (column - 1) * 53 + 159; for example, i 4 and column 2
                // give (213, 212).
                board.candies[column][i] = new Candy(i * 53 + 1, (column - 1) * 53 + 159,
                        GoalTracker.stripedFrame(board.bonusPiece.color, 1), 2, board.bonusPiece.color);
                board.bonusPiece = null;
                board.pendingRemovals.add(board.candies[column][i]);
            }
        }
        // Runs once after the loop, even when no candy was converted.
        board.effectList.clear();
        board.finishSpecialMorph();
    }
}
