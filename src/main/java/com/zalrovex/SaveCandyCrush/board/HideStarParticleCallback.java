package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** Hides the star particle once its flight ends. */
final class HideStarParticleCallback implements TweenCallback {
	final CandyBoard game;

    HideStarParticleCallback(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // This only hides the particle; starParticle must be non-null when this fires.
        game.starParticle.setVisible(false);
    }
}
