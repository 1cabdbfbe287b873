package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Runs resolveTurn once the kind-7 candy at the second cell, swapped with a striped one, has become
 * kind 8.
 */
final class ScanBoardAfterStripedAtSecondTask extends TimerTask {
    final SwapCallback swap;

    ScanBoardAfterStripedAtSecondTask(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveTurn();
    }
}
