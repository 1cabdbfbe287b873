package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Runs resolveTurn once the kind-7 candy at the first cell, swapped with a striped one, has become
 * kind 8.
 */
final class ScanBoardAfterStripedAtFirstTask extends TimerTask {
    final SwapCallback swap;

    ScanBoardAfterStripedAtFirstTask(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveTurn();
    }
}
