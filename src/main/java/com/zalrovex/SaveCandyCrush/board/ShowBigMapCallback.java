/*
 * Tween callback that, when its tween ends, passes the stored view actor to the world map screen's
 * animateNode.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.scene.Actor;

final class ShowBigMapCallback implements TweenCallback {
    final WorldMapScreen screen;
    private final Actor view;

    ShowBigMapCallback(WorldMapScreen screen, Actor view) {
        this.screen = screen;
        this.view = view;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        screen.animateNode(view);
    }
}
