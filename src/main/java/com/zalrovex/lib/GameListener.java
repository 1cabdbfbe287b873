package com.zalrovex.lib;

/**
 * What the game loop and the activity tell the game. The activity and the game's own listener
 * each answer a part of it, so every method has a default that does nothing.
 */
public interface GameListener {

    /** Before the configuration is read, on the GL thread. */
    default void onPrepare() {
    }

    /** On the loader thread; loading the game's sounds is this step. */
    default void onLoad() {
        loadSounds();
    }

    default void loadSounds() {
    }

    /** After the main form has opened. */
    default void onGameReady() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    /** The back key with no popup open. */
    default void onExit() {
    }

    default void showAdBanner() {
    }
}
