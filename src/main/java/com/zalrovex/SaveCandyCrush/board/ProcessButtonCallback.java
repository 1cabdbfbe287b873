package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.a.Elastic;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.TweenSupport;

/** Callback fired after endButton tween. Pops in processButton. */
final class ProcessButtonCallback implements TweenCallback {
    private final float targetX;
    private final float targetY;
    final ResuscitationEnterCallback owner;
    ProcessButtonCallback(final ResuscitationEnterCallback owner, final float targetX, final float targetY) {
        super();
        this.owner = owner;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // owner.owner is the ResuscitationScreen. The target is the process button's position as recorded
        // before it was offset.
        Tween.to(owner.owner.processButton, TweenSupport.POSITION, 1.0f)
                .ease(Elastic.OUT).target(this.targetX, this.targetY).start(GameUtil.tweenManager);
    }
}
