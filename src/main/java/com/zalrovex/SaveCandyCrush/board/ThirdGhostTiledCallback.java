package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

/** Runs when the third ghost of launchGhosts reaches a candy over a tile, and clears its cell. */
final class ThirdGhostTiledCallback implements TweenCallback {
    final CandyBoard board;
    private final Candy cell;
    
    ThirdGhostTiledCallback(CandyBoard board, Candy candy) {
        this.board = board;
        this.cell = candy;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Converts the candy's pixel position to its grid cell before clearing.
        byte row = GoalTracker.pixelToRow(this.cell.y);
        byte col = GoalTracker.pixelToColumn(this.cell.x);
        this.board.clearCell((byte)(row - 1), col);
        // Same steps as ThirdGhostPlainCallback; row 0 makes the shift start at -1.
        this.board.hitCell((byte)(row - 1), col);
        this.board.clearNeighbours((byte)(row - 1), col);
        this.board.candies[row][col] = null;
        CandyBoard.clearThirdGhost(this.board);
    }
}
