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
        // Adds 5 and shows the new score in the moves label, e.g. 12 becomes 17.
        CandyBoard.score += 5;
        ((TextTexture) SceneController.movesLabel.texture).setText(String.valueOf(CandyBoard.score));
        // The board is marked busy before it is shown again.
        CandyBoard.boardBusy = true;
        CandyBoard.showAll();
        CandyBoard.showBonusButton();
    }
}
