package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.lib.scene.TextTexture;

final class ExtraMovesCallback implements TweenCallback {
    
    final SceneController owner;
    
    ExtraMovesCallback(SceneController owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CandyBoard.score += 5;
        // score + 5 > 5 holds whenever the score was above 0, so the pause button hides then.
        if (CandyBoard.score > 5)
            CandyBoard.hidePauseButton();
        CandyBoard.showBonusButton();
        // The shake and label update happen only when the moves label exists.
        if (SceneController.movesLabel != null) {
            CandyBoard.shakeBoard(1.3F);
            ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.score));
        }
        SceneController.flyIcon = null;
    }
}
