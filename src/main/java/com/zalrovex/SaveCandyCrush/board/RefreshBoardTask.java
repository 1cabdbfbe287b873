package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class RefreshBoardTask extends TimerTask {
    
    final CandyBoard board;
    
    RefreshBoardTask(CandyBoard paramCandyBoard) {
        this.board = paramCandyBoard;
    }

    /**
     * Runs spawnIngredientAndDrop, the same call ReshuffleTask makes.
     */
    @Override
    public final void run() {
        board.spawnIngredientAndDrop();
    }
}
