package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class TickTask extends TimerTask {
    
    final CandyBoard board;
    
    TickTask(CandyBoard board) {
        this.board = board;
    }

    /**
     * Each run calls checkLevelResult once; scheduling decides the interval.
     */
    @Override
    public final void run() {
        CandyBoard.checkLevelResult(board);
    }
}
