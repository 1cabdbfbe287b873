/*
 * Outside a cascade, checks the board for a matchable group and then for the level end; during a
 * cascade it only schedules the next turn.
 */
package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/** Timer task that checks the board for matches. */
final class AutoCheckTask extends TimerTask {
	final CandyBoard game;

    AutoCheckTask(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void run() {
        if (!game.cascading) {
            game.hasMatchableGroup();
            game.checkLevelEnd();
        } else {
            game.scheduleNextTurn();
        }
    }
}
