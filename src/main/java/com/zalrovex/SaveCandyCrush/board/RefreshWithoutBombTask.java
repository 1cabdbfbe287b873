/*
 * Runs the board's spawnIngredientAndDrop on its java.util.Timer thread; like any TimerTask, each
 * instance can be scheduled only once.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class RefreshWithoutBombTask extends TimerTask {
    
    final CandyBoard board;
    
    RefreshWithoutBombTask(CandyBoard board) {
        this.board = board;
    }

    /**
     * Does exactly what RefreshAfterBombTask does: spawnIngredientAndDrop.
     */
    @Override
    public final void run() {
        board.spawnIngredientAndDrop();
    }
}
