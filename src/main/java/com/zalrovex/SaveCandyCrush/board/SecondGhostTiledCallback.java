package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

/** Runs when the second ghost of launchGhosts reaches a candy over a tile, and clears its cell. */
final class SecondGhostTiledCallback implements TweenCallback {
    
    final CandyBoard board;
    private final Candy cell;
    
    SecondGhostTiledCallback(CandyBoard board, Candy candy) {
        this.board = board;
        this.cell = candy;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source){
        byte row = GoalTracker.pixelToRow(this.cell.y);
        byte col = GoalTracker.pixelToColumn(this.cell.x);
        // Unlike the other cell actions, this releases the cell first and ends with
        // clearSecondGhost.
        this.board.accumulateGoal(row, col);
        this.board.clearCell((byte)(row - 1), col);
        // Starts one row up; row 0 passes -1.
        this.board.hitCell((byte)(row - 1), col);
        this.board.clearNeighbours((byte)(row - 1), col);
        this.board.candies[row][col] = null;
        CandyBoard.clearSecondGhost(this.board);
    }
}
