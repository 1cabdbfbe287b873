/*
 * When its tween ends, creates a new overlay actor from frame 5 of the particle texture, places it
 * at endText's center, sets its animation speed to 1.7, and schedules HideParticleTask with a 6000
 * delay to clear it and move endText away.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;

final class ShowParticleCallback implements TweenCallback {
    final WorldMapScreen screen;

    ShowParticleCallback(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        screen.overlay = new Actor(null);
        screen.overlay.setTexture(Element.load("particle", 5));
        screen.overlay.setPosition(screen.endText.getCenterX(), screen.endText.getCenterY());
        ((AnimatedTexture) screen.overlay.texture).setSpeed(1.7F);
        GameUtil.schedule(new HideParticleTask(this), 6000L);
    }
}
