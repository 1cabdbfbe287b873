/*
 * Starts the music for SceneController.currentWorld when a tween ends. Worlds 0, 1 and 2 each map
 * to their own file.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.util.SoundManager;

final class WorldMusicCallback implements aurelienribon.tweenengine.TweenCallback {
    
    final CandyBoard owner;
    
    WorldMusicCallback(final CandyBoard owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        String track = "";
        // A world outside 0 to 2 matches no branch, keeps the initial value and still reaches the
        // play call.
        if (SceneController.currentWorld == 0) {
            track = "world_1.ogg";
        }
        else if (SceneController.currentWorld == 1) {
            track = "world_2.mp3";
        }
        else if (SceneController.currentWorld == 2) {
            track = "world_3.mp3";
        }
        SoundManager.play(track, true);
    }
}
