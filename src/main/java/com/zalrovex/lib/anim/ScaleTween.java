package com.zalrovex.lib.anim;

import aurelienribon.tweenengine.Tween;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TweenSupport;

/** Scales an actor to (scaleX, scaleY) in duration seconds. */
public final class ScaleTween {

    private ScaleTween() {
    }

    /** The started tween (on GameUtil.tweenManager). */
    public static Tween to(Actor actor, float scaleX, float scaleY, float duration) {
        return Tween.to(actor, TweenSupport.SCALE, duration).target(scaleX, scaleY).start(GameUtil.tweenManager);
    }
}
