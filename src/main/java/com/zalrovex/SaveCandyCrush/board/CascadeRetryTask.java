/*
 * Timer task that resumes after bomb explosions: it plays bonus time when the parent's board is
 * boosted, and otherwise finishes the cascade and steps the board.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class CascadeRetryTask extends TimerTask {
    
    final CascadeTask parent;
    
    CascadeRetryTask(CascadeTask task) {
        this.parent = task;
    }

    @Override
    public final void run() {
        if (parent.board.isBoosted) {
            CandyBoard.playBonusTime(parent.board);
        } else {
            CandyBoard.finishCascade(parent.board);
            parent.board.step();
        }
    }
}
