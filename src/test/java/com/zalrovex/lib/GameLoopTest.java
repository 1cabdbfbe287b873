/*
 * Runs the game start-up through FormTestActivity and checks the order in which the loading form,
 * the listener hooks and the main form appear. The second test uses an activity that passes itself
 * as the listener, and checks that the main form still loads only once.
 */
package com.zalrovex.lib;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalrovex.device.Device;
import com.zalrovex.lib.view.ViewManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class GameLoopTest {

    /** A game whose activity is its own listener, as the listener field allows. */
    public static class SelfListening extends FormTestActivity {
        @Override
        public void onCreate(Bundle state) {
            // This override does not call FormTestActivity.onCreate, so it clears the static,
            // JVM-wide heard list itself.
            heard.clear();
            setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
            // Passing this instead of a Listener means nothing records prepare or sounds; only
            // onGameReady adds to heard.
            startGame(Config.class, Controller.class, this, new AndroidApplicationConfiguration());
        }

        @Override
        public void onGameReady() {
            super.onGameReady();
            heard.add("ready");
        }
    }

    @Test
    public void startsWithTheLoadingFormThenOpensTheMainFormOfTheGamesConfig() throws Exception {
        Device device = Device.setup(FormTestActivity.class);
        // Device.setup returns before the loader thread finishes, so the loading form is still on
        // top, while the game's Config values are already in GameConfig.
        assertEquals("loading", ViewManager.top().name);
        assertEquals(854, GameConfig.CONF_SCREEN_HEIGHT);
        FormTestActivity.waitForMainForm(device);
        assertEquals("home", ViewManager.top().name);
        // The loading form (view id 1) loads before sounds, and ready comes only after the main
        // form (view id 14) has loaded.
        assertEquals(Arrays.asList("prepare", "loaded loading 1", "sounds", "loaded home 14", "ready"),
                FormTestActivity.heard);
        // Extra frames must not reopen or replace the main form.
        device.frames(3);
        assertEquals("home", ViewManager.top().name);
    }

    @Test
    public void anActivityThatIsItsOwnListenerOpensTheMainFormOnce() throws Exception {
        Device device = Device.setup(SelfListening.class);
        FormTestActivity.waitForMainForm(device);
        assertEquals("home", ViewManager.top().name);
        assertEquals(Arrays.asList("loaded loading 1", "loaded home 14", "ready"), FormTestActivity.heard);
    }
}
