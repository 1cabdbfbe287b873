/*
 * Timer task that checks whether play can continue. In moves mode, or while the countdown is
 * nonzero, it hides controls, blocks swaps and shows the no-moves notice when no matchable group
 * exists. Otherwise it only blocks swaps.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.stage.GoalTracker;
import java.util.TimerTask;

final class IdleCheckTask extends TimerTask {
    final CandyBoard board;
    
    IdleCheckTask(CandyBoard board) {
        this.board = board;
    }

    @Override
    public final void run() {
        if (GoalTracker.movesMode || CandyBoard.countdown != 0) {
            if (!board.hasMatchableGroup()) {
                CandyBoard.hideControls();
                CandyBoard.swapsAllowed = false;
                board.showNoMoves();
            }
        } else {
            // Countdown is 0 outside moves mode: swaps are blocked without showing the no-moves
            // notice.
            CandyBoard.swapsAllowed = false;
        }
    }
}
