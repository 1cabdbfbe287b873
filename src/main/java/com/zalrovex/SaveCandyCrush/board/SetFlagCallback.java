/*
 * Tween callback that sets the shared static offerShowing flag on CandyBoard to true once its
 * tween ends.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** Sets the pending-load flag. */
final class SetFlagCallback implements TweenCallback {
	final CandyBoard game;

    SetFlagCallback(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CandyBoard.offerShowing = true;
    }
}
