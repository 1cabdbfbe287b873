/*
 * Timer task whose run only calls resolveTurn on the board it was constructed with.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class HintTask extends TimerTask {
    
    final CandyBoard board;
    
    HintTask(CandyBoard board) {
        this.board = board;
    }

    @Override
    public final void run() {
        board.resolveTurn();
    }
}
