/*
 * Tween callback that adds 20 to the shared countdown, shows the bonus button, writes the new
 * value into the moves label when that label exists, and clears flyIcon; for example, 15 becomes
 * 35.
 */
package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.lib.scene.TextTexture;

final class ExtraTimeCallback implements TweenCallback {
    
    final SceneController owner;

    ExtraTimeCallback(SceneController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        CandyBoard.countdown += 20;
        CandyBoard.showBonusButton();
        if (SceneController.movesLabel != null)
            ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.countdown));
        SceneController.flyIcon = null;
    }
}
