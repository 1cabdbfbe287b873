/*
 * Runs on the timer thread created by GameUtil.schedule, not on the tween thread. It calls
 * resetHintTicks and sets accepting back to true before clearing bombCandies and calling
 * resolveTurn.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

// ═══════════════════════════════════════════════════════════════════════════════
// FIRST GHOST TILED TASK — Runs 810 ms after FirstGhostTiledCallback.
// ═══════════════════════════════════════════════════════════════════════════════
final class FirstGhostTiledTask extends TimerTask {

    final FirstGhostTiledCallback owner;

    FirstGhostTiledTask(FirstGhostTiledCallback callback) {
        super();
        owner = callback;
    }

    @Override
    public void run() {
        CandyBoard.resetHintTicks(owner.board);
        owner.board.accepting = true;
        owner.board.bombCandies.clear();
        owner.board.resolveTurn();
    }
}
