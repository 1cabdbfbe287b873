package com.zalrovex.lib.loading;

/**
 * Loaded in two steps: load() reads the data on any thread, onLoaded() runs on the GL thread once
 * the textures are made.
 */
public interface Loadable {
    void load();

    void onLoaded();
}
