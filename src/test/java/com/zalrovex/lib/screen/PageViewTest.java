/*
 * Builds a three-page PageView on the home form, drives it with drags and taps through the device,
 * and records page changes. The pages are 300 wide at x 50 inside a 400-wide indicator area, so
 * they sit 400 apart. With page 1 current, page 1 is at 50 and page 0 at 50 - 400 = -350.
 */
package com.zalrovex.lib.screen;

import static org.junit.Assert.assertEquals;

import com.zalrovex.device.Device;
import com.zalrovex.lib.FormTestActivity;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.view.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class PageViewTest {

    @Test
    public void aSwipeOverAFifthOfTheWidthTurnsThePageAndFiresOnPageChanged() throws Exception {
        Device device = FormTestActivity.start();
        Actor root = ViewManager.top();
        Actor area = new Actor(root);
        area.setPosition(40, 200);
        area.setSize(400, 300);
        PageView pager = new PageView(root);
        pager.setIndicator(area);
        for (int i = 0; i < 3; i++) {
            Actor page = new Actor(pager);
            page.setPosition(50, 20);
            page.setSize(300, 200);
            page.event = (byte) (10 + i);
            pager.addPage(page);
        }
        root.addChild(pager);
        pager.layoutPages();
        List<Integer> pages = new ArrayList<Integer>();
        pager.setPageListener(pages::add);
        // setCurrentPage also fires the listener, which is where the first 1 in pages comes from.
        pager.setCurrentPage(1);
        assertEquals(50, pager.children.get(1).x, 0);
        assertEquals(-350, pager.children.get(0).x, 0);

        // A 200-pixel left swipe is over a fifth of the 400-pixel area (80), so page 2 opens. The
        // 40-pixel swipe is under that and snaps back, and the last swipe finds no page after 2.
        device.drag(400, 350, 200, 350);
        device.drag(400, 350, 360, 350);
        device.drag(400, 350, 100, 350);
        assertEquals(Arrays.asList(1, 2), pages);
        assertEquals(50, pager.children.get(2).x, 0);

        FormTestActivity.heard.clear();
        // The tap reaches page 2's event 12 at the controller, and the right swipe then goes back
        // to page 1.
        device.tap(240, 300);
        device.drag(100, 350, 400, 350);
        assertEquals(Arrays.asList("event 12 of home"), FormTestActivity.heard);
        assertEquals(Arrays.asList(1, 2, 1), pages);
    }
}
