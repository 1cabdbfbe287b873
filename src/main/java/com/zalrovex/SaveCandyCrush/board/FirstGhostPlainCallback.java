/*
 * When its tween finishes, this callback finds the tile's cell from its pixel position, applies
 * goal and hit effects to that cell and the row before it, empties the cell, then refills the
 * board. If delayed is set, FirstGhostPlainTask runs 810 ms later on its own timer thread,
 * clearing the bomb list and resolving the turn.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.lib.GameUtil;

// ═══════════════════════════════════════════════════════════════════════════════
// FIRST GHOST PLAIN CALLBACK
// Same steps as FirstGhostSpecialCallback, with its own delayed task.
// ═══════════════════════════════════════════════════════════════════════════════
final class FirstGhostPlainCallback implements TweenCallback {

    private final Candy tile;

    private final boolean delayed;

    final CandyBoard board;

    FirstGhostPlainCallback(CandyBoard candyboard, Candy candy, boolean flag) {
        board = candyboard;
        tile = candy;
        delayed = flag;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        CandyBoard.clearFirstGhost(board);
        byte row = GoalTracker.pixelToRow(tile.y);
        byte column = GoalTracker.pixelToColumn(tile.x);
        board.accumulateGoal(row, column);
        // The cast keeps row - 1 a byte; a tile in row 0 passes -1 to hitCell and clearNeighbours.
        board.hitCell((byte) (row - 1), column);
        board.clearNeighbours((byte) (row - 1), column);
        // The goal calls run before the cell is emptied; clearBombTriggered and spawnIngredientAndDrop run
        // after.
        board.candies[row][column] = null;
        CandyBoard.clearBombTriggered(board);
        board.spawnIngredientAndDrop();
        if (delayed) {
            // The task keeps this callback as its owner only to reach board.
            GameUtil.schedule(new FirstGhostPlainTask(this), 810L);
        }
    }
}
