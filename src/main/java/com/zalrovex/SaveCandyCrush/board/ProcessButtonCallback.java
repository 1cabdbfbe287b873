package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;
import com.zalrovex.lib.GameUtil;

/** Callback fired after endButton tween. Pops in processButton. */
final class ProcessButtonCallback implements k {
    private final float targetX;
    private final float targetY;
    final PauseMenuEnterCallback owner;
    ProcessButtonCallback(final PauseMenuEnterCallback owner, final float f, final float f2) {
        super();
        this.owner = owner;
        this.targetX = f;
        this.targetY = f2;
    }

    @Override
    public final void a() {
        // owner.owner is the PauseMenu. The target is the process button's position as recorded
        // before it was offset.
        g.a(owner.owner.processButton, 0, 1.0f)
                .a(aurelienribon.tweenengine.a.i.b).a(this.targetX, this.targetY).a(GameUtil.tweenManager);
    }
}
