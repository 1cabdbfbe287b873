package com.zalrovex.lib.anim;

import aurelienribon.tweenengine.Tween;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TweenSupport;

/** Moves an actor to (x, y) in duration seconds. */
public final class MoveTween {

    private MoveTween() {
    }

    /** The started tween (on GameUtil.tweenManager). */
    public static Tween to(Actor actor, float x, float y, float duration) {
        return Tween.to(actor, TweenSupport.POSITION, duration).target(x, y).start(GameUtil.tweenManager);
    }
}
