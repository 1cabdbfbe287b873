/*
 * Completes a candy move tween: it stores candy in the board cell under movingCandy's final screen
 * position and uses up one move.
 */
package com.zalrovex.SaveCandyCrush.board;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.TextTexture;

/** Hides the overlay, puts the candy back into the board and updates the counter label. */
final class CellPlaceCallback implements TweenCallback {
    private final Actor overlay;
    private final Candy movingCandy;
    private final Candy candy;
	final CandyBoard game;

    CellPlaceCallback(CandyBoard game, Actor overlay, Candy movingCandy, Candy candy) {
    	this.game = game;
        this.overlay = overlay;
        this.movingCandy = movingCandy;
        this.candy = candy;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        overlay.setVisible(false);
        // The screen position maps back to a cell by inverting x = col*53 + 1 and y = (row-1)*53 +
        // 159; for example x 107, y 212 gives row (212-159)/53 + 1 = 2 and col 106/53 = 2.
        game.candies[((int) movingCandy.y - 159) / 53 + 1][((int) movingCandy.x - 1) / 53] = candy;
        CandyBoard.movesLeft--;
        CandyBoard.pulseMovesLabel(0.7F);
        ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.movesLeft));
    }
}
