package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Applies gravity before scanBoard, so the scan sees the settled board.
 */
final class BoardRefreshTask extends TimerTask {
    final CandyBoard game;

    BoardRefreshTask(final CandyBoard board) {
        this.game = board;
    }

    @Override
    public final void run() {
        this.game.spawnIngredientAndDrop();
        CandyBoard.finishCascade(this.game);
    }
}
