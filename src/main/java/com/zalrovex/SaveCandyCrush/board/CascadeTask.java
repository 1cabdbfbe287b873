package com.zalrovex.SaveCandyCrush.board;

import java.util.Timer;
import java.util.TimerTask;

final class CascadeTask extends TimerTask {
    
    final CandyBoard board;
    private final Timer timer;
    
    CascadeTask(CandyBoard paramCandyBoard, Timer paramTimer) {
        this.board = paramCandyBoard;
        this.timer = paramTimer;
    }

    @Override
    public final void run() {
        board.collectBombs();
        // With bombs, detonates them and retries after 3000 ms on the same timer; otherwise
        // boosts, or finishes and steps.
        if (board.bombList.size() > 0) {
            board.detonateBombs();
            timer.schedule(new CascadeRetryTask(this), 3000L);
        } else {
            if (board.isBoosted)
                board.applyBoost();
            else {
                board.finishCascade();
                board.step();
            }
        }
    }
}
