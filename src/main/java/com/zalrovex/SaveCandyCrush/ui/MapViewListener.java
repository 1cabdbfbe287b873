package com.zalrovex.SaveCandyCrush.ui;

import com.zalrovex.SaveCandyCrush.board.LevelTimer;
import com.zalrovex.lib.scene.BackKeyListener;

final class ExitHandler implements BackKeyListener {
    final SceneController owner;

    ExitHandler(SceneController paramDialog) {
        this.owner = paramDialog;
    }
    
    @Override
    public final boolean onBackKey() {
        // Stops the level timer; always returns true, whatever the timer state.
        LevelTimer.stopTimer();
        return true;
    }
}
