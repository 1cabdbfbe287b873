/*
 * Timer task that advances its board by one step call each time it runs.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class StepTask extends TimerTask {
    
    final CandyBoard board;
    
    StepTask(CandyBoard board) {
        this.board = board;
    }

    @Override
    public final void run() {
        board.step();
    }
}
