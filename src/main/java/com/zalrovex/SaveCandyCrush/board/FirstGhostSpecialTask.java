package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

// ═══════════════════════════════════════════════════════════════════════════════
// FIRST GHOST SPECIAL TASK — Clears the bomb list and resolves the turn.
// ═══════════════════════════════════════════════════════════════════════════════
final class FirstGhostSpecialTask extends TimerTask {

    final FirstGhostSpecialCallback owner;

    FirstGhostSpecialTask(FirstGhostSpecialCallback callback) {
        super();
        owner = callback;
    }

    @Override
    public void run() {
        // Runs on the timer thread 810 ms after the clear. The bomb list is emptied before the
        // turn is resolved.
        owner.board.bombCandies.clear();
        owner.board.resolveTurn();
    }
}
