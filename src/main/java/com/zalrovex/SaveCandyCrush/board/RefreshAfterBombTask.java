/*
 * Timer task that calls spawnIngredientAndDrop on its board from the background thread of
 * whichever java.util.Timer it is scheduled on.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class RefreshAfterBombTask extends TimerTask {
    
    final CandyBoard board;
    
    RefreshAfterBombTask(CandyBoard board) {
        this.board = board;
    }

    /**
     * Runs spawnIngredientAndDrop, the same call RefreshWithoutBombTask makes.
     */
    @Override
    public final void run() {
        board.spawnIngredientAndDrop();
    }
}
