/*
 * Tween callback that grants five extra moves. It raises the shared moves count, hides the
 * low-moves hint when more than five remain, shows the bonus button, pulses and rewrites the moves
 * label if one exists, and finally clears flyIcon.
 */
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
        CandyBoard.movesLeft += 5;
        // movesLeft + 5 > 5 holds whenever moves were left, so the low-moves hint hides then.
        if (CandyBoard.movesLeft > 5)
            CandyBoard.hideLowMovesHint();
        CandyBoard.showBonusButton();
        // The null check guards both the pulse and the text, so with no label, 3 moves still
        // becomes 8 but nothing on screen changes.
        if (SceneController.movesLabel != null) {
            CandyBoard.pulseMovesLabel(1.3F);
            ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.movesLeft));
        }
        SceneController.flyIcon = null;
    }
}
