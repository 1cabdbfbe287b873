/*
 * When its tween ends, clears recenterPending, re-enables map input, swaps the view to the
 * Bigmapbtn frame given by tags[2], sets its animation mode and speed, and attaches
 * BigMapButtonTask as the listener for event 2.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.scene.Actor;

final class OpenBigMapCallback implements TweenCallback {
    final WorldMapScreen screen;
    private final Actor view;

    OpenBigMapCallback(WorldMapScreen screen, Actor view) {
        this.screen = screen;
        this.view = view;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        screen.recenterPending=false;
        screen.enableMapInput();
        view.setTexture(Element.load("Bigmapbtn", view.tags[2]));
        ((AnimatedTexture) view.texture).setMode((byte) 2, new short[]{1});
        ((AnimatedTexture) view.texture).setSpeed(0.3F);
        view.addListener(2, new BigMapButtonTask(this));
    }
}
