/*
 * Timer task that only resolves matches on its board and, unlike CheckAndRefreshTask, starts no
 * cascade.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class CheckMatchesTask extends TimerTask {
    
    final CandyBoard board;
    
    CheckMatchesTask(CandyBoard board) {
        this.board = board;
    }

    @Override
    public final void run() {
        board.resolveMatches();
    }
}
