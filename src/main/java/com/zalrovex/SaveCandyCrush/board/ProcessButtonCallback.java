package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.a.Elastic;
import com.zalrovex.lib.GameUtil;

/** Callback fired after endButton tween. Pops in processButton. */
final class ProcessButtonCallback implements TweenCallback {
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
    public final void onEvent(int type, BaseTween<?> source) {
        // owner.owner is the PauseMenu. The target is the process button's position as recorded
        // before it was offset.
        Tween.to(owner.owner.processButton, 0, 1.0f)
                .ease(Elastic.OUT).target(this.targetX, this.targetY).start(GameUtil.tweenManager);
    }
}
