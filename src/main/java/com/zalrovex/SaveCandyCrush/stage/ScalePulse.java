package com.zalrovex.SaveCandyCrush.stage;

import aurelienribon.tweenengine.a.e;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;

/**
 * Callback fired when the first bounce tween ends. It starts another tween with startScale and the
 * fixed 1.02, then hands off to ScaleReset.
 */
final class ScalePulse implements k {
    private final Actor target;
    private final float startScale;
    private final float endScale;

    ScalePulse(Actor target, float startScale) {
        this.target = target;
        this.startScale = startScale;
        this.endScale = 1.02f;
    }

    @Override // aurelienribon.tweenengine.k
    public final void a() {
        g.a(this.target, 1, 0.6f).a(this.startScale, this.endScale).a(e.c).a(GameUtil.tweenManager).a(new ScaleReset(this, this.target));
    }
}
