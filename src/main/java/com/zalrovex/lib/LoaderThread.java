package com.zalrovex.lib;

/**
 * Runs the listener's load step on a background thread.
 */
final class LoaderThread extends Thread {

    @Override
    public final void run() {
        // Runs on this background thread, not the GL or UI thread. GameLoop.listener must be set
        // before start.
        GameLoop.listener.onLoad();
        // The game loop opens the main form on its next frame.
        GameLoop.loaded = true;
    }
}
