package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class FlushPendingCallback implements TweenCallback {
	final CandyBoard game;

    FlushPendingCallback(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        game.finishPending();
        // Only the first redoStack entry goes to clearCandyState; clear drops the rest.
        if (game.redoStack.size() > 0) {
            CandyBoard.clearCandyState((Candy) game.redoStack.get(0), 2);
            game.redoStack.clear();
        }
        CandyBoard.boardBusy = true;
    }
}
