package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.zalrovex.SaveCandyCrush.board.CountdownTimer;
import com.zalrovex.lib.events.EventLogger;

final class NextLevelCallback implements TweenCallback {
    final SceneController owner;

    NextLevelCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Stops the countdown timer before logging event 3, the same event a restart logs.
        CountdownTimer.stopTimer();
        EventLogger.log(3);
    }
}
