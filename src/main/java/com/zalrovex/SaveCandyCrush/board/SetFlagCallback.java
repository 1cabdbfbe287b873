package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.k;

/** Sets the pending-load flag. */
final class SetFlagCallback implements k {
	final CandyBoard game;

    SetFlagCallback(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void a() {
        // This is a static flag, so it is shared by every CandyBoard.
        CandyBoard.hasPendingLoad = true;
    }
}
