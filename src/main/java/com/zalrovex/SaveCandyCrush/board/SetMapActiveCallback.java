package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.k;

/** Sets the recenter flag and disables map input. */
final class SetMapActiveCallback implements k {
    final WorldMapScreen screen;

    SetMapActiveCallback(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void a() {
        // These are the same two steps as ResumeMapTask, in reverse order.
        screen.recenterPending=true;
        screen.disableMapInput();
    }
}
