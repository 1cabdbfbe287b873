/*
 * Fills a ScrollList on the home form with ten 200x100 items laid out with setLayout(2). It then
 * checks the list's clipping, drag scrolling, and which taps reach the controller. Each Item
 * records the scissor rectangle in force while it draws, which shows the list clipping to its
 * area.
 */
package com.zalrovex.lib.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalrovex.device.Device;
import com.zalrovex.lib.FormTestActivity;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.view.ViewManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class ScrollListTest {

    /** An item that keeps the clip in force when it is drawn. */
    static class Item extends Actor {
        Rectangle clip;

        Item(Actor parent) {
            super(parent);
        }

        @Override
        public void draw(SpriteBatch batch, float parentX, float parentY) {
            // The rectangle is copied, because the stack's own rectangle is no longer in force
            // once the list has finished drawing.
            this.clip = new Rectangle(ScissorStack.peekScissors());
            super.draw(batch, parentX, parentY);
        }
    }

    @Test
    public void theListIsClippedToItsAreaScrollsByDragAndTapsItsVisibleItems() throws Exception {
        Device device = FormTestActivity.start();
        Actor root = ViewManager.top();
        Actor area = new Actor(root);
        area.setPosition(40, 100);
        area.setSize(400, 400);
        ScrollList list = new ScrollList(root);
        list.setArea(area);
        for (int i = 0; i < 10; i++) {
            Item item = new Item(list);
            item.setSize(200, 100);
            item.event = (byte) (i + 1);
            list.addItem(item);
        }
        list.setLayout(2);
        root.addChild(list);
        device.frame();
        Item first = (Item) list.children.get(0);
        // Scissors use GL coordinates, with y measured up from the bottom: the area's bottom edge,
        // 100 + 400 = 500 from the top, becomes 854 - 500 = 354.
        assertEquals(new Rectangle(40, 854 - 500, 400, 400), first.clip);
        assertEquals(100, first.x, 0);
        assertEquals(100, list.children.get(1).y, 0);

        FormTestActivity.heard.clear();
        // A 300-pixel upward drag scrolls the content to -300, and because it is a drag it fires
        // no item event.
        device.drag(240, 450, 240, 150);
        assertEquals(-300, list.getScrollOffset());
        assertEquals(0, FormTestActivity.heard.size());
        // y 120 is inside the area and hits item 4. y 550 is below the area's edge at 500, so
        // whatever item lies there is clipped and the tap is ignored.
        device.tap(240, 120);
        device.tap(240, 550);
        assertEquals(Arrays.asList("event 4 of home"), FormTestActivity.heard);

        device.drag(240, 450, 240, 50);
        // Starting from -300, a 400-pixel drag would reach -700, but the offset is clamped at
        // -600.
        assertEquals(-600, list.getScrollOffset());
        device.drag(240, 150, 240, 450);
        device.drag(240, 150, 240, 450);
        // Two 300-pixel downward drags from -600 reach 0 and do not pass it.
        assertEquals(0, list.getScrollOffset());
    }
}
