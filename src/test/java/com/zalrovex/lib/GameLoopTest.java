package com.zalrovex.lib;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void startsWithTheLoadingFormThenOpensTheMainFormOfTheGamesConfig() throws Exception {
        Device device = Device.setup(FormTestActivity.class);
        assertEquals("loading", ViewManager.top().name);
        assertEquals(854, GameConfig.CONF_SCREEN_HEIGHT);
        FormTestActivity.waitForMainForm(device);
        assertEquals("home", ViewManager.top().name);
        assertEquals(Arrays.asList("prepare", "loaded loading 1", "sounds", "loaded home 14", "ready"),
                FormTestActivity.heard);
        device.frames(3);
        assertEquals("home", ViewManager.top().name);
    }
}
