package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class RefreshAfterBombTask extends TimerTask {
    
    final CandyBoard board;
    
    RefreshAfterBombTask(CandyBoard board) {
        this.board = board;
    }

    /**
     * Runs spawnBonusCandy, the same call RefreshWithoutBombTask makes.
     */
    @Override
    public final void run() {
        board.spawnBonusCandy();
    }
}
