package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.zalrovex.lib.GameUtil;

/** Scales the candy back to full size. */
final class ScaleInCallback implements k {
	final CandyBoard game;
    private final Candy candy;

    ScaleInCallback(CandyBoard game, Candy candy) {
    	this.game = game;
        this.candy = candy;
    }

    @Override
    public final void a() {
        // candy is captured when the callback is built, so this acts on that candy even if its
        // cell has changed since.
        g.a(candy, 1, 0.3F).a(1.0F, 1.0F).a(GameUtil.tweenManager);
    }
}
