package com.zalrovex.lib.anim;

import aurelienribon.tweenengine.Tween;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TweenSupport;

/** Fades an actor to alpha in duration seconds. */
public final class AlphaTween {

    private AlphaTween() {
    }

    /** The started tween (on GameUtil.tweenManager). */
    public static Tween to(Actor actor, float alpha, float duration) {
        return Tween.to(actor, TweenSupport.ALPHA, duration).target(alpha).start(GameUtil.tweenManager);
    }
}
