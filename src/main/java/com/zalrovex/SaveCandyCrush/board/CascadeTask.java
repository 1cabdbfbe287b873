/*
 * Timer task that closes out a cascade. It gathers bomb candies first. While bombList holds
 * entries, it explodes them and schedules a CascadeRetryTask 3000 ms later. Otherwise it takes the
 * boosted-or-finish branch directly.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.GameUtil;

import java.util.TimerTask;

final class CascadeTask extends TimerTask {
    
    final CandyBoard board;
    
    CascadeTask(CandyBoard board) {
        this.board = board;
    }

    @Override
    public final void run() {
        CandyBoard.collectBombCandies(board);
        // With bombs, detonates them and retries after 3000 ms; otherwise
        // boosts, or finishes and steps.
        if (board.bombList.size() > 0) {
            CandyBoard.explodeBombCandies(board);
            // The retry reaches the board through this task's board field, so both runs act on the
            // same board.
            GameUtil.schedule(new CascadeRetryTask(this), 3000L);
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
