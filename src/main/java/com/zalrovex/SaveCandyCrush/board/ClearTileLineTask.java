package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

// ═══════════════════════════════════════════════════════════════════════════════
// CLEAR TILE LINE TASK — Runs 810 ms after ClearTileLineAction.
// ═══════════════════════════════════════════════════════════════════════════════
final class ClearTileLineTask extends TimerTask {

    final ClearTileLineAction owner;

    ClearTileLineTask(ClearTileLineAction clearTileLine) {
        super();
        owner = clearTileLine;
    }

    @Override
    public void run() {
        // Runs on the timer thread. The line clear finishes and accepting is set again before the
        // bombs are cleared and the turn is resolved.
        CandyBoard.resetHintTicks(owner.board);
        owner.board.accepting = true;
        owner.board.bombCandies.clear();
        owner.board.resolveTurn();
    }
}
