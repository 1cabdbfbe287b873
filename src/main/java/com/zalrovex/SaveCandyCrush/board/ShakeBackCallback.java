package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.a.Elastic;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.scene.TweenSupport;

/** Moves the target back to its original position. */
final class ShakeBackCallback implements TweenCallback {
	final BombPropDoneTask task;
    private final float x;
    private final float y;

    ShakeBackCallback(BombPropDoneTask task, float x, float y) {
		this.task=task;
		this.x = x;
        this.y = y;
	}

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // x and y are the unshifted target from BombPropDoneTask, so this undoes its 2-unit offset.
        Tween.to(CandyBoard.instance, TweenSupport.POSITION, 0.1F)
                .ease(Elastic.INOUT)
                .target(x, y)
                .start(GameUtil.tweenManager);
    }
}
