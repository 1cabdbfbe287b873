/*
 * Sends the launcher's install-shortcut broadcast from the given activity, carrying the configured
 * name and an inner intent for the configured URL.
 */
package com.zalrovex.lib.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalrovex.lib.GameConfig;

/** A home-screen shortcut, named and aimed by the conf asset's shortcut_name and shortcut_url. */
public final class FeatureHelper {

    private FeatureHelper() {
    }

    public static void addShortcut(Activity activity) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, GameConfig.shortcutName);
        // Tapping the shortcut fires this inner intent, so the URL opens in whatever app handles
        // ACTION_VIEW for it.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(Intent.ACTION_VIEW, Uri.parse(GameConfig.shortcutUrl)));
        shortcut.putExtra("duplicate", false);
        activity.sendBroadcast(shortcut);
    }
}
