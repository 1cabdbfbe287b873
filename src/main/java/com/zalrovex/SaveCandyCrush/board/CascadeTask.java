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
        CandyBoard.collectBombCandies(board);
        // With bombs, detonates them and retries after 3000 ms on the same timer; otherwise
        // boosts, or finishes and steps.
        if (board.bombList.size() > 0) {
            CandyBoard.explodeBombCandies(board);
            timer.schedule(new CascadeRetryTask(this), 3000L);
        } else {
            if (board.isBoosted)
                CandyBoard.playBonusTime(board);
            else {
                CandyBoard.finishCascade(board);
                board.step();
            }
        }
    }
}
