/*
 * GameListener passed to startGame. loadSounds registers every sound and music asset in a single
 * SoundManager call. onPrepare points GameUtil.formClass at the plugin SDK's entry class, and the
 * pause and resume hooks do nothing.
 */
package com.zalrovex.SaveCandyCrush;

import com.zalrovex.lib.GameListener;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.util.SoundManager;
import com.plugin.sdk.core.PluginEntry;

public final class SoundPreloader implements GameListener {
    @Override
    public final void loadSounds() {
        // Names are passed exactly as they stand and must match the asset files, including case
        // and extension.
        SoundManager.load("negative_switch_sound1.wav", "candy_land1.mp3", "chocolate_grows.wav", "chocolate_removed.wav",
                "colour_bomb_created.mp3", "colour_bomb1.mp3", "swoosh_ut.mp3", "level_completed.wav",
                "level_failed1.wav", "wrapped_candy_created1.wav", "striped_candy_created1.wav", "world_1.ogg",
                "world_2.mp3", "world_3.mp3", "nut_out1.wav", "failed.mp3", "Main_bgm.ogg", "success.ogg", "gost.ogg",
                "Break1.mp3", "resurrection.mp3", "Break2.mp3", "Break3.mp3", "Break4.mp3", "Break5.mp3",
                "stage_clear.lite.ogg", "nice.mp3", "cool.mp3", "gerat.mp3", "excellent.mp3", "combSound1.ogg",
                "star.wav", "laser.wav", "openstage.mp3");
    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPrepare() {
        GameUtil.formClass = PluginEntry.class;
    }
}
