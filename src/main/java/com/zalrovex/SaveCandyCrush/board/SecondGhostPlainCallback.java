package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

// ═══════════════════════════════════════════════════════════════════════════════
// SECOND GHOST PLAIN CALLBACK
// Clears the tile's cell without adding score, then clears blocked tiles.
// ═══════════════════════════════════════════════════════════════════════════════
final class SecondGhostPlainCallback implements TweenCallback {

    private final Candy tile;

    final CandyBoard board;

    SecondGhostPlainCallback(CandyBoard candyboard, Candy candy) {
        board = candyboard;
        tile = candy;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Adds no score and schedules no task; clearBombTriggered and spawnIngredientAndDrop are not called
        // here.
        byte row = GoalTracker.pixelToRow(tile.y);
        byte column = GoalTracker.pixelToColumn(tile.x);
        board.accumulateGoal(row, column);
        // Uses row - 1; at row 0 this passes -1 to both neighbor calls.
        board.hitCell((byte) (row - 1), column);
        board.clearNeighbours((byte) (row - 1), column);
        board.candies[row][column] = null;
        // Runs after the cell is emptied.
        CandyBoard.clearSecondGhost(board);
    }
}
