/*
 * When its tween ends, marks a login reward as available and shows the congratulations text and
 * the login light, setting their animation speeds.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.scene.AnimatedTexture;

final class ShowMapButtonsCallback implements TweenCallback {
    final WorldMapScreen screen;

    ShowMapButtonsCallback(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // hasLoginReward is set before the labels appear. loginLight animates at 0.2 and
        // congratsText at 0.5.
        WorldMapScreen.hasLoginReward = true;
        WorldMapScreen.congratsText.setVisible(true);
        WorldMapScreen.loginLight.setVisible(true);
        ((AnimatedTexture) WorldMapScreen.loginLight.texture).setSpeed(0.2F);
        ((AnimatedTexture) WorldMapScreen.congratsText.texture).setSpeed(0.5F);
    }
}
