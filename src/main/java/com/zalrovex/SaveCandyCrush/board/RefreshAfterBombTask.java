package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class RefreshAfterBombTask extends TimerTask {
    
    final CandyBoard board;
    
    RefreshAfterBombTask(CandyBoard paramCandyBoard) {
        this.board = paramCandyBoard;
    }

    /**
     * Runs spawnBonusCandy, the same call RefreshWithoutBombTask makes.
     */
    @Override
    public final void run() {
        board.spawnBonusCandy();
    }
}
