package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Runs resolveTurn after kind 7 becomes kind 9 at the second cell.
 */
final class ScanBoardAfterSpecialTaskD extends TimerTask {
    final SwapCallback swap;

    ScanBoardAfterSpecialTaskD(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveTurn();
    }
}
