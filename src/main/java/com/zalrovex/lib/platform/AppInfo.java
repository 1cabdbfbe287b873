package com.zalrovex.lib.platform;

/**
 * Facts about the running app; HualeActivity sets them when the game starts.
 */
public final class AppInfo {
    /** The Android package name (the vote and more-games URLs are formatted with it). */
    public static String packageName;

    private AppInfo() {
    }
}
