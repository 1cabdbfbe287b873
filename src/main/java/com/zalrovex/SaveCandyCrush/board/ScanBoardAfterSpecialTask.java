package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Runs resolveTurn after kind 7 becomes kind 8 at the first cell.
 */
final class ScanBoardAfterSpecialTask extends TimerTask {
    final SwapCallback swap;

    ScanBoardAfterSpecialTask(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveTurn();
    }
}
