/*
 * A timer task that SwapCallback schedules 1000 ms after applySpecialSwap sets
 * colourBombTriggered. When it runs, it resolves that callback's board.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

final class RefillAfterSwapTask extends TimerTask {
    final SwapCallback swap;

    RefillAfterSwapTask(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveBoard();
    }
}
