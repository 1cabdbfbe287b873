package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class ReshuffleTask extends TimerTask {
    
    final CandyBoard board;
    
    ReshuffleTask(CandyBoard paramCandyBoard) {
        this.board = paramCandyBoard;
    }

    /**
     * Does exactly what RefreshBoardTask does: spawnIngredientAndDrop.
     */
    @Override
    public final void run() {
        board.spawnIngredientAndDrop();
    }
}
