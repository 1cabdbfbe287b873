package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;
import com.zalrovex.lib.view.ViewManager;
import com.zalrovex.lib.scene.TextTexture;

final class ReviveCallback implements TweenCallback {
    final SceneController owner;

    ReviveCallback(SceneController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ViewManager.close("resuscitation");
        // Adds 5 moves and shows the new count in the moves label, e.g. 12 becomes 17.
        CandyBoard.movesLeft += 5;
        ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.movesLeft));
        // The board takes swaps again before it is shown again.
        CandyBoard.swapsAllowed = true;
        CandyBoard.showControls();
        CandyBoard.showBonusButton();
    }
}
