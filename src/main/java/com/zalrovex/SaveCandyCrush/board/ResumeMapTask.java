/*
 * Task that disables map input and marks a recenter as pending, then returns true;
 * OpenBigMapCallback later clears that flag and re-enables input.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Task;

final class ResumeMapTask implements Task {
    final WorldMapScreen screen;

    ResumeMapTask(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean execute() {
        screen.disableMapInput();
        screen.recenterPending=true;
        return true;
    }
}
