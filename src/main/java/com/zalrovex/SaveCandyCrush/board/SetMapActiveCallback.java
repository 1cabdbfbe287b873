/*
 * Tween callback doing the same work as ResumeMapTask in the other order: recenterPending is set
 * before map input is disabled, and OpenBigMapCallback undoes both.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** Sets the recenter flag and disables map input. */
final class SetMapActiveCallback implements TweenCallback {
    final WorldMapScreen screen;

    SetMapActiveCallback(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        screen.recenterPending=true;
        screen.disableMapInput();
    }
}
