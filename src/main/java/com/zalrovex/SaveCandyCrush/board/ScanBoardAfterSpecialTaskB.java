package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Runs resolveTurn after kind 7 becomes kind 8 at the second cell.
 */
final class ScanBoardAfterSpecialTaskB extends TimerTask {
    final SwapCallback swap;

    ScanBoardAfterSpecialTaskB(final SwapCallback swap) {
        this.swap = swap;
    }

    @Override
    public final void run() {
        this.swap.game.resolveTurn();
    }
}
