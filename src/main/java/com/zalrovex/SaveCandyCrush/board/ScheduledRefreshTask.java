package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/**
 * Timer task that runs showBeginBar on the timer's thread.
 */
final class ScheduledRefreshTask extends TimerTask {
	final CandyBoard game;

    ScheduledRefreshTask(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void run() {
        CandyBoard.showBeginBar(game);
    }
}
