package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** Hides the hint label. */
final class HideButtonCallback implements TweenCallback {
	final CandyBoard game;

    HideButtonCallback(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // This only hides the label; hintLabel must be non-null when this fires.
        game.starParticle.setVisible(false);
    }
}
