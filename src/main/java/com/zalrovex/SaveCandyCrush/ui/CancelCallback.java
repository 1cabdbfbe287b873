package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.board.CountdownTimer;
import com.zalrovex.lib.view.ViewManager;

final class CancelCallback implements TweenCallback {
    final SceneController owner;

    CancelCallback(SceneController owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Stops the countdown timer before closing view 3, the same view a restart closes.
        CountdownTimer.stopTimer();
        ViewManager.closeById(3);
    }
}
