/*
 * When its tween finishes, this callback finds the tile's cell from its pixel position. Unlike the
 * plain variant, it calls animateCell on that cell before accumulateGoal. It then applies hitCell
 * and clearNeighbours to row - 1, empties the cell and refills the board. If delayed is set,
 * FirstGhostTiledTask runs 810 ms later on a daemon timer thread.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import com.zalrovex.lib.GameUtil;

// ═══════════════════════════════════════════════════════════════════════════════
// FIRST GHOST TILED CALLBACK — Like FirstGhostSpecialCallback, but first accumulates the goal
// for the tile's row.
// ═══════════════════════════════════════════════════════════════════════════════
final class FirstGhostTiledCallback implements TweenCallback {

    private final Candy tile;

    private final boolean delayed;

    final CandyBoard board;

    FirstGhostTiledCallback(CandyBoard candyboard, Candy candy, boolean flag) {
        board = candyboard;
        tile = candy;
        delayed = flag;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        CandyBoard.clearFirstGhost(board);
        byte row = GoalTracker.pixelToRow(tile.y);
        byte column = GoalTracker.pixelToColumn(tile.x);
        // Runs while candies[row][column] still holds the candy.
        board.animateCell(row, column);
        board.accumulateGoal(row, column);
        board.hitCell((byte) (row - 1), column);
        board.clearNeighbours((byte) (row - 1), column);
        // Emptied after all goal calls and before clearBombTriggered and spawnIngredientAndDrop.
        board.candies[row][column] = null;
        CandyBoard.clearBombTriggered(board);
        board.spawnIngredientAndDrop();
        if (delayed) {
            // delayed is final, so a given callback instance either always or never schedules this
            // task.
            GameUtil.schedule(new FirstGhostTiledTask(this), 810L);
        }
    }
}
