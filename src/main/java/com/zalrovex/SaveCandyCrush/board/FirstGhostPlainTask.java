package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

// ═══════════════════════════════════════════════════════════════════════════════
// FIRST GHOST PLAIN TASK
// Clears the bomb list and resolves the turn.
// ═══════════════════════════════════════════════════════════════════════════════
final class FirstGhostPlainTask extends TimerTask {

    final FirstGhostPlainCallback owner;

    FirstGhostPlainTask(FirstGhostPlainCallback callback) {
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
