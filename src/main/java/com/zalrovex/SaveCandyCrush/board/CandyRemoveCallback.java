/*
 * A tween callback for a candy's removal tween. When the tween ends, it turns the candy's pixel
 * position into a row and column, hits that cell, and clears and sweeps starting one row above it.
 * It then empties the cell and refills the board.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;

final class CandyRemoveCallback implements aurelienribon.tweenengine.TweenCallback {
    final CandyBoard game;
    private final Candy tile;

    CandyRemoveCallback(final CandyBoard board, final Candy tile) {
        this.game = board;
        this.tile = tile;
    }

    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        CandyBoard.clearCurrentSprite(this.game);
        final byte row = GoalTracker.pixelToRow(this.tile.y);
        final byte column = GoalTracker.pixelToColumn(this.tile.x);
        this.game.hitCell(row, column);
        // Both calls take the cell above the removed one, cast back to byte. For a candy in row 0
        // they receive -1.
        this.game.clearNeighbours((byte) (row - 1), column);
        this.game.sweepColumn((byte) (row - 1), column);
        // The cell is nulled after sweepColumn and before dropCandies fills the gaps.
        this.game.candies[row][column] = null;
        this.game.spawnIngredientAndDrop();
    }
}
