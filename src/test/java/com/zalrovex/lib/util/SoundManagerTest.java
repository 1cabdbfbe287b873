/*
 * Checks that SoundManager keeps a single music track, and that its music and sound flags work and
 * are saved. Before each test the engine is started and Gdx.audio is wrapped. Every Sound it
 * creates is then a proxy that appends the name of each method called on it to played. Music still
 * comes from the real audio.
 */
package com.zalrovex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.zalrovex.SaveCandyCrush.NewProcess;
import com.zalrovex.lib.EngineTestApp;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    private final StringBuilder played = new StringBuilder();

    @Before
    public void start() throws Exception {
        NewProcess.newInstall(); // a game run earlier in this JVM loaded its sounds with the real audio
        EngineTestApp.start();
        // The real Audio is captured first, so the proxy can delegate to it.
        Audio audio = Gdx.audio;
        // the sounds of the real audio play unheard here; these record their plays
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class},
                (proxy, method, args) -> !method.getName().equals("newSound") ? method.invoke(audio, args)
                        : Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                                (sound, call, values) -> {
                                    played.append(call.getName()).append(' ');
                                    // Methods that return long, such as Sound.play, get 1 as a
                                    // sound id; other methods return null.
                                    return call.getReturnType() == long.class ? 1L : null;
                                }));
    }

    @Test
    public void aLoopedPlayReplacesTheOneMusicTrack() {
        SoundManager.play("world_1.ogg", true);
        Music first = SoundManager.music;
        assertTrue(first.isPlaying());
        SoundManager.play("Main_bgm.ogg", true);
        // The earlier Music stops when a new looped track starts.
        assertFalse(first.isPlaying());
        assertTrue(SoundManager.music.isPlaying());
        assertEquals("Main_bgm.ogg", SoundManager.track);
    }

    @Test
    public void theFlagsSilenceMusicAndSoundsAndAreKept() {
        SoundManager.play("world_2.mp3", true);
        SoundManager.setMusicEnabled(false);
        assertFalse(SoundManager.music.isPlaying());
        // A track started while music is disabled stays silent until music is enabled again.
        SoundManager.play("world_3.mp3", true);
        assertFalse(SoundManager.music.isPlaying());
        SoundManager.setMusicEnabled(true);
        assertTrue(SoundManager.music.isPlaying());

        SoundManager.playSound("star.wav");
        SoundManager.setSoundEnabled(false);
        SoundManager.playSound("star.wav");
        SoundManager.play("laser.wav", false);
        // Only the first star.wav reaches a sound; once sounds are disabled, neither playSound nor
        // a non-looped play makes any call.
        assertEquals("play ", played.toString());
        // Both flags are stored in Prefs.
        assertFalse(Prefs.getBoolean("soundOn"));
        assertTrue(Prefs.getBoolean("musicOn"));
    }
}
