package com.zalrovex.SaveCandyCrush.board;

import java.util.TimerTask;

/** Sets the board flag and resolves the turn. */
final class EnableInputTask extends TimerTask {
	final CandyBoard game;

    EnableInputTask(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void run() {
        // swapsAllowed is set before resolveTurn runs, so that call already sees it.
        CandyBoard.swapsAllowed = true;
        game.resolveTurn();
    }
}
