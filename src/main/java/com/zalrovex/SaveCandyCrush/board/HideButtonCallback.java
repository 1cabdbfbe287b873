package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.k;

/** Hides the hint label. */
final class HideButtonCallback implements k {
	final CandyBoard game;

    HideButtonCallback(CandyBoard game) {
		this.game = game;
	}

    @Override
    public final void a() {
        // This only hides the label; hintLabel must be non-null when this fires.
        game.hintLabel.setVisible(false);
    }
}
