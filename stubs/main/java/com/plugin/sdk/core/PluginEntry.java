// Stand-in for the plugin SDK's entry activity (com.plugin.sdk.core.PluginEntry), which cannot be
// had here: an empty activity, so the class the game names exists.
package com.plugin.sdk.core;

import android.app.Activity;

public class PluginEntry extends Activity {
}
