package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Runs resolveTurn once the kind-7 candy at the second cell, swapped with a wrapped one, has become
 * kind 9.
 */
final class ScanBoardAfterWrappedAtSecondTask extends TimerTask {
    final SwapCallback swap;

    ScanBoardAfterWrappedAtSecondTask(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveTurn();
    }
}
