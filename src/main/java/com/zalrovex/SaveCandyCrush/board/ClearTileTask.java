package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

// ═══════════════════════════════════════════════════════════════════════════════
// CLEAR TILE TASK — Clears the bomb list and resolves the turn.
// ═══════════════════════════════════════════════════════════════════════════════
final class ClearTileTask extends TimerTask {

    final ClearTileAction owner;

    ClearTileTask(ClearTileAction clearTile) {
        super();
        owner = clearTile;
    }

    @Override
    public void run() {
        // Runs on the timer thread 810 ms after the clear. The bomb list is emptied before the
        // turn is resolved.
        owner.board.bombCandies.clear();
        owner.board.resolveTurn();
    }
}
