/*
 * Second stage of the tween chain started by GoalTracker.playBounceTween. When the first tween's
 * callback fires, onEvent scales the same actor to (startScale, 1.02) over 0.6 s with Bounce
 * in-out. It then attaches a ScaleReset, which brings the actor back to 1.
 */
package com.zalrovex.SaveCandyCrush.stage;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.a.Bounce;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TweenSupport;

final class ScalePulse implements TweenCallback {
    private final Actor target;
    private final float startScale;
    private final float endScale;

    ScalePulse(Actor target, float startScale) {
        this.target = target;
        this.startScale = startScale;
        this.endScale = 1.02f;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        Tween.to(this.target, TweenSupport.SCALE, 0.6f).target(this.startScale, this.endScale).ease(Bounce.INOUT).start(GameUtil.tweenManager).setCallback(new ScaleReset(this, this.target));
    }
}
