/*
 * Listener task for the big-map button: it centers the avatar, opens the target stage only once
 * WorldMapScreen loading is done, and clears the replay and bonus flags either way.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Task;

final class BigMapButtonTask implements Task {
    final OpenBigMapCallback owner;

    BigMapButtonTask(OpenBigMapCallback owner) {
        this.owner = owner;
    }

    @Override
    public final boolean execute() {
        owner.screen.centerAvatar();
        if (WorldMapScreen.loadingDone) {
            WorldMapScreen.onStageClicked(owner.screen.targetStage);
        }
        WorldMapScreen.isReplay = false;
        WorldMapScreen.isBonus = false;
        return false;
    }
}
