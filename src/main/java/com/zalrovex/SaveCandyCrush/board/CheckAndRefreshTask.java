/*
 * Timer task that resolves its board's matches and then starts a cascade, in that order.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class CheckAndRefreshTask extends TimerTask {
    
    final CandyBoard board;
    
    CheckAndRefreshTask(CandyBoard board) {
        this.board = board;
    }

    @Override
    public final void run() {
        board.resolveMatches();
        board.startCascade();
    }
}
