/*
 * A timer task that SwapCallback schedules 500 ms after a kind 4 candy in the first swapped cell
 * fires. When it runs, it resolves the board of that callback's CandyBoard.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class RefillAfterBombAtFirstTask extends TimerTask {
    final SwapCallback swap;

    RefillAfterBombAtFirstTask(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveBoard();
    }
}
