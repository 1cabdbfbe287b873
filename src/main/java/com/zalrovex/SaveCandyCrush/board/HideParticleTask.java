/*
 * Timer task that ShowParticleCallback schedules: it clears the screen's overlay and tweens
 * endText to y = -200, keeping its x, with a Back ease-in over 0.8.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.TweenSupport;

import java.util.TimerTask;

final class HideParticleTask extends TimerTask {
	final ShowParticleCallback owner;

	HideParticleTask(ShowParticleCallback owner) {
		this.owner=owner;
	}

	@Override
	public final void run() {
		owner.screen.overlay = null;
		Tween.to(owner.screen.endText, TweenSupport.POSITION, 0.8F).target(owner.screen.endText.x, -200.0F).ease(aurelienribon.tweenengine.equations.Back.IN).start(GameUtil.tweenManager);
	}
}
