package com.zalrovex.SaveCandyCrush.ui;

import com.zalrovex.SaveCandyCrush.board.WorldMapScreen;
import com.zalrovex.lib.scene.Task;

final class MapViewListener implements Task {
    final SceneController owner;

    MapViewListener(SceneController owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean execute() {
        // Stops the map timer; always returns true, whatever the timer state.
        WorldMapScreen.stopTimer();
        return true;
    }
}
