/*
 * Tween callback that, when an earlier tween ends, scales its candy to 1 on both axes over 0.3
 * using GameUtil's shared tween manager, with no ease set.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.TweenSupport;

/** Scales the candy back to full size. */
final class ScaleInCallback implements TweenCallback {
	final CandyBoard game;
    private final Candy candy;

    ScaleInCallback(CandyBoard game, Candy candy) {
    	this.game = game;
        this.candy = candy;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        Tween.to(candy, TweenSupport.SCALE, 0.3F).target(1.0F, 1.0F).start(GameUtil.tweenManager);
    }
}
