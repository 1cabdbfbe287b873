package com.zalrovex.SaveCandyCrush.stage;

import aurelienribon.tweenengine.a.e;
import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;

final class ScaleReset implements k {
    final ScalePulse parent;
    private final Actor target;

    ScaleReset(ScalePulse parent, Actor target) {
        this.parent = parent;
        this.target = target;
    }

    @Override // aurelienribon.tweenengine.k
    public final void a() {
        // Last step of the bounce chain. It uses the values 1.0 and 1.0 and registers no further
        // callback.
        g.a(this.target, 1, 0.6f).a(1.0f, 1.0f).a(e.c).a(GameUtil.tweenManager);
    }
}
