/*
 * Final stage of the bounce chain. When the ScalePulse tween's callback fires, onEvent scales the
 * actor back to 1 by 1 over 0.6 s with the same easing and attaches no callback, so the chain
 * stops here.
 */
package com.zalrovex.SaveCandyCrush.stage;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.a.Bounce;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TweenSupport;

final class ScaleReset implements TweenCallback {
    final ScalePulse parent;
    private final Actor target;

    ScaleReset(ScalePulse parent, Actor target) {
        this.parent = parent;
        this.target = target;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        Tween.to(this.target, TweenSupport.SCALE, 0.6f).target(1.0f, 1.0f).ease(Bounce.INOUT).start(GameUtil.tweenManager);
    }
}
