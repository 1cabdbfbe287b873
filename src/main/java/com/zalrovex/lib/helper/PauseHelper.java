package com.zalrovex.lib.helper;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.util.Prefs;

/**
 * What the activity does when it pauses: the saved data goes to its file, in case the app is
 * closed. Before the game loop has named the file there is nothing to save.
 */
public final class PauseHelper {

    private PauseHelper() {
    }

    public static void onPause() {
        if (GameConfig.CONF_DATA_FILE != null)
            Prefs.commit();
    }
}
