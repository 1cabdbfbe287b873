package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.zalrovex.lib.GameUtil;

/** Moves the target back to its original position. */
final class SlideOutCallback implements k {
	final SlideOutTask2 task;
    private final float x;
    private final float y;

    SlideOutCallback(SlideOutTask2 task, float x, float y) {
		this.task=task;
		this.x = x;
        this.y = y;
	}

    @Override
    public final void a() {
        // x and y are the unshifted target from SlideOutTask2, so this undoes its 2-unit offset.
        g.a(CandyBoard.instance, 0, 0.1F)
                .a(aurelienribon.tweenengine.a.i.c)
                .a(x, y)
                .a(GameUtil.tweenManager);
    }
}
