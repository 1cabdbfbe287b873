/*
 * Opens forms from the test resources on top of the home form. It checks how ViewManager builds
 * them, routes taps to the top form, scales touches, and closes forms by name, by view id and with
 * the back key. open lists the names in ViewManager.forms from bottom to top, so home comes first.
 */
package com.zalrovex.lib.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovex.device.Device;
import com.zalrovex.lib.FormTestActivity;
import com.zalrovex.lib.GameListener;
import com.zalrovex.lib.GameLoop;
import com.zalrovex.lib.scene.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class ViewManagerTest {

    private static List<String> open() {
        List<String> names = new ArrayList<String>();
        for (Actor root : ViewManager.forms)
            names.add(root.name);
        return names;
    }

    @Test
    public void aFormFileBuildsItsTreeThenOnViewLoadedThenTheLoadHooksRun() throws Exception {
        FormTestActivity.start();
        FormTestActivity.heard.clear();
        // The controller creates the Panel widget while the tree is being built, onViewLoaded
        // follows with view id 5, and the panel's onShow runs last, once ok is already its child.
        ViewManager.open(null, "popup");
        assertEquals(Arrays.asList("create Panel in popup", "loaded popup 5", "show panel with ok"),
                FormTestActivity.heard);
        Actor root = ViewManager.top();
        // The popup's root sits at y 100.
        assertEquals(100, root.y, 0);
        Actor panel = root.findActor("panel");
        assertTrue(panel instanceof FormTestActivity.Panel);
        assertEquals(panel, root.findActor("ok").parent);
        assertEquals(19, root.findActor("ok").event);
        assertFalse(root.findActor("mark").visible);
        // mark starts hidden and carries three short tags.
        assertArrayEquals(new short[] {1, 101, 0}, root.findActor("mark").tags);
    }

    @Test
    public void aTapOnAButtonOfTheTopFormReachesTheControllerWithTheFormsRoot() throws Exception {
        Device device = FormTestActivity.start();
        ViewManager.open(null, "popup");
        FormTestActivity.heard.clear();
        // Only the tap at (240,530) reaches the controller, with ok's event 19. The other two taps
        // produce no event, even though the home form lies beneath the popup.
        device.tap(240, 530);
        device.tap(20, 150);
        device.tap(240, 650);
        assertEquals(Arrays.asList("event 19 of popup"), FormTestActivity.heard);
    }

    @Test
    @Config(qualifiers = "w480dp-h854dp-port-hdpi")
    public void touchesInScreenPixelsAreScaledToTheVirtualScreen() throws Exception {
        Device device = FormTestActivity.start();
        FormTestActivity.heard.clear();
        // At hdpi the density is 1.5, so screen pixels are 1.5 times the virtual ones: dividing
        // (360,960) by 1.5 gives (240,640), which hits the home form's event 46.
        device.tap(240 * 1.5f, 640 * 1.5f);
        assertEquals(Arrays.asList("event 46 of home"), FormTestActivity.heard);
    }

    @Test
    public void popupsStackAndCloseByNameByViewIdAndByTheBackKey() throws Exception {
        Device device = FormTestActivity.start();
        ViewManager.open(null, "popup");
        ViewManager.open(null, "dialog");
        // Closing by name removes the popup from under the dialog, not only the top form.
        ViewManager.close("popup");
        assertEquals(Arrays.asList("home", "dialog"), open());
        ViewManager.open(null, "popup");
        // View id 6 belongs to the dialog, so the dialog closes and the reopened popup remains.
        ViewManager.closeById(6);
        assertEquals(Arrays.asList("home", "popup"), open());
        List<String> exits = new ArrayList<String>();
        // GameLoop.listener is static; replacing it lets the test record calls to onExit.
        GameLoop.listener = new GameListener() {
            @Override
            public void onExit() {
                exits.add("exit");
            }
        };
        // The back key closes the top popup first. With only home left, it calls onExit and home
        // stays open.
        device.back();
        assertEquals(Arrays.asList("home"), open());
        assertEquals(0, exits.size());
        device.back();
        assertEquals(Arrays.asList("home"), open());
        assertEquals(Arrays.asList("exit"), exits);
        ViewManager.open(null, "popup");
        // With false, openView leaves only the dialog open, and the home form and popup are gone.
        ViewManager.openView(null, "dialog", false);
        assertEquals(Arrays.asList("dialog"), open());
    }
}
