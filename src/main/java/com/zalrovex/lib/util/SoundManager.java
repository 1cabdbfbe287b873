package com.zalrovex.lib.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's sounds, files sound/&lt;name&gt;. A looped play is the one music track: a new one
 * replaces it. soundOn and musicOn (kept in Prefs) silence the sounds and the music.
 */
public final class SoundManager {
    public static boolean soundOn = !Prefs.contains("soundOn") || Prefs.getBoolean("soundOn");
    public static boolean musicOn = !Prefs.contains("musicOn") || Prefs.getBoolean("musicOn");
    private static final Map<String, Sound> sounds = new ConcurrentHashMap<String, Sound>();
    static Music music;
    static String track;

    private SoundManager() {
    }

    /** Loads the sounds ahead of their first play. */
    public static void load(String... names) {
        for (String name : names) {
            sound(name);
        }
    }

    private static Sound sound(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("sound/" + name));
            sounds.put(name, sound);
        }
        return sound;
    }

    /** loop: makes it the music track; else plays it once as a sound. */
    public static synchronized void play(String name, boolean loop) {
        if (!loop) {
            playSound(name);
            return;
        }
        if (!name.equals(track)) {
            if (music != null) {
                music.stop();
                music.dispose();
            }
            track = name;
            music = Gdx.audio.newMusic(Gdx.files.internal("sound/" + name));
            music.setLooping(true);
        }
        if (musicOn) {
            music.play();
        }
    }

    public static void playSound(String name) {
        if (soundOn) {
            sound(name).play();
        }
    }

    public static void setSoundEnabled(boolean enabled) {
        soundOn = enabled;
        Prefs.put("soundOn", enabled);
    }

    /** Also pauses or resumes the music track. */
    public static synchronized void setMusicEnabled(boolean enabled) {
        musicOn = enabled;
        Prefs.put("musicOn", enabled);
        if (music != null) {
            if (enabled) {
                music.play();
            } else {
                music.pause();
            }
        }
    }
}
