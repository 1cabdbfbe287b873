/*
 * A timer task that SwapCallback schedules 500 ms after a kind 4 candy in the second swapped cell
 * fires. When it runs, it resolves the board of that callback's CandyBoard.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class RefillAfterBombAtSecondTask extends TimerTask {
    final SwapCallback swap;

    RefillAfterBombAtSecondTask(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveBoard();
    }
}
