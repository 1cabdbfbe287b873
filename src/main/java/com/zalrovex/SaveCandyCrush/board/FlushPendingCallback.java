/*
 * Tween callback that finishes pending work, shows the first pressed candy with look 2, empties
 * pressedCandies and then enables swaps.
 */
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
        // Only the first pressedCandies entry goes to setCandyLook; clear drops the rest.
        if (game.pressedCandies.size() > 0) {
            CandyBoard.setCandyLook((Candy) game.pressedCandies.get(0), 2);
            game.pressedCandies.clear();
        }
        // Swaps are enabled only after finishPending and the list clearing have run.
        CandyBoard.swapsAllowed = true;
    }
}
