package com.zalrovex.SaveCandyCrush.ui;

import aurelienribon.tweenengine.k;
import com.zalrovex.SaveCandyCrush.board.CountdownTimer;
import com.zalrovex.lib.events.EventLogger;

final class NextLevelCallback implements k {
    final SceneController owner;

    NextLevelCallback(SceneController paramDialog) {
        this.owner = paramDialog;
    }

    @Override
    public final void a() {
        // Stops the countdown timer before logging event 3, the same event a restart logs.
        CountdownTimer.stopTimer();
        EventLogger.log(3);
    }
}
