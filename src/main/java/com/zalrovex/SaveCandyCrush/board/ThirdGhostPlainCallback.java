package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

/** Runs when the third ghost of launchGhosts reaches a plain candy, and clears its cell. */
final class ThirdGhostPlainCallback implements TweenCallback {
    
    final CandyBoard board;
    private final Candy cell;
    
    ThirdGhostPlainCallback(CandyBoard board, Candy candy) {
        this.board = board;
        this.cell = candy;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // The grid cell comes from the candy's pixel position, not from stored indices.
        byte row = GoalTracker.pixelToRow(this.cell.y);
        byte col = GoalTracker.pixelToColumn(this.cell.x);
        this.board.clearCell((byte)(row - 1), col);
        this.board.hitCell((byte)(row - 1), col);
        this.board.clearNeighbours((byte)(row - 1), col);
        // Nulled after the column shift and refill, then clearThirdGhost runs.
        this.board.candies[row][col] = null;
        CandyBoard.clearThirdGhost(this.board);
    }
}
