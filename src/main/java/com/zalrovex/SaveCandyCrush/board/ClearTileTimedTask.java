package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

// ═══════════════════════════════════════════════════════════════════════════════
// CLEAR TILE TIMED TASK
// Clears the bomb list and resolves the turn.
// ═══════════════════════════════════════════════════════════════════════════════
final class ClearTileTimedTask extends TimerTask {

    final ClearTileTimedAction owner;

    ClearTileTimedTask(ClearTileTimedAction clearTileTimed) {
        super();
        owner = clearTileTimed;
    }

    @Override
    public void run() {
        // Runs on the timer thread 810 ms after the clear. The bomb list is emptied before the
        // turn is resolved.
        owner.board.bombCandies.clear();
        owner.board.resolveTurn();
    }
}
