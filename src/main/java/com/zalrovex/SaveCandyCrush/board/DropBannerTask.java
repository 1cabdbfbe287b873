/*
 * Timer task that slides beginBar to x = -500 with duration 1.6, keeping its y, and hands off to
 * BannerDoneCallback when the slide ends.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.anim.MoveTween;

import java.util.TimerTask;

final class DropBannerTask extends TimerTask {
	final CandyBoard game;

    DropBannerTask(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void run() {
        MoveTween.to(CandyBoard.beginBar, -500.0F, CandyBoard.beginBar.y, 1.6F)
                .setCallback(new BannerDoneCallback(this));
    }
}
