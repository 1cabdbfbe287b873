package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class StepTask extends TimerTask {
    
    final CandyBoard board;
    
    StepTask(CandyBoard paramCandyBoard) {
        this.board = paramCandyBoard;
    }

    /**
     * Each run calls step once; CascadeTask also calls step.
     */
    @Override
    public final void run() {
        board.step();
    }
}
