/*
 * A timer task that, when it fires, refills the board of the CandyBoard it was given and then ends
 * that board's cascade through the static finishCascade.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Runs spawnIngredientAndDrop before finishCascade.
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
