/*
 * Tests Actor's scene tree without a running game: lookup by name, tap routing, tweens and
 * property copying. Each test starts from a 480x854 root. add attaches square actors whose onTap
 * appends their name to taps and reports the tap handled only when event is non-zero, so taps
 * shows which actors a touch reached, in order.
 */
package com.zalrovex.lib.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.anim.AlphaTween;
import com.zalrovex.lib.anim.MoveTween;
import com.zalrovex.lib.anim.ScaleTween;

import org.junit.Before;
import org.junit.Test;

public class ActorTest {
    private final StringBuilder taps = new StringBuilder();
    private Actor root;

    private Actor add(Actor parent, String name, int x, int y, int size) {
        Actor actor = new Actor(parent) {
            @Override
            public boolean onTap(float tapX, float tapY) {
                taps.append(this.name).append(' ');
                // Returning false lets the tap bubble up to the parent, while an actor with event
                // 1 stops it.
                return this.event != 0;
            }
        };
        actor.name = name;
        actor.setPosition(x, y);
        actor.setSize(size, size);
        parent.addChild(actor);
        return actor;
    }

    private void tap(int x, int y) {
        // A tap is a touchDown followed by a touchUp at the same point.
        root.touchDown(x, y, 0, 0);
        root.touchUp(x, y, 0, 0);
    }

    @Before
    public void start() {
        // GameUtil's scales are static and shared by every test in the JVM, so they are set before
        // any actor is built.
        GameUtil.screenScaleX = 1;
        GameUtil.screenScaleY = 1;
        root = new Actor(null);
        root.setSize(480, 854);
    }

    @Test
    public void findsByNameThroughTheTree() {
        Actor panel = add(root, "panel", 0, 0, 200);
        Actor button = add(panel, "button", 10, 10, 50);
        assertSame(button, root.findActor("button"));
        // The button sits at 10 inside a panel at 0, so its screen x is 10.
        assertEquals(10.0f, button.getScreenX(), 0);
        button.remove();
        assertNull(root.findActor("button"));
    }

    @Test
    public void aTapGoesToTheFrontChildThenUpItsParents() {
        add(root, "back", 10, 10, 100);
        Actor front = add(root, "front", 50, 50, 100);
        front.event = 1;
        add(front, "label", 0, 0, 20);
        // Trace: at (60,60) the tap hits label, which passes it on to front, where event 1 stops
        // it: "label front". (20,20) lies only in back: "back". (75,75) misses label (50 to 70)
        // and stops at front. With front hidden, (60,60) falls through to back.
        tap(60, 60);
        tap(20, 20);
        tap(75, 75);
        front.setVisible(false);
        tap(60, 60);
        assertEquals("label front back front back ", taps.toString());
    }

    @Test
    public void tweenHelpersMoveScaleAndFadeAsTheManagerUpdates() {
        Actor actor = add(root, "a", 0, 0, 10);
        MoveTween.to(actor, 100, 200, 1);
        ScaleTween.to(actor, 2, 3, 1);
        AlphaTween.to(actor, 0, 1);
        // Each tween lasts 1 second, so half a second gives the midpoints: x 0 to 100 gives 50, y
        // 0 to 200 gives 100, scaleY 1 to 3 gives 2, and alpha 1 to 0 gives 0.5.
        GameUtil.tweenManager.update(0.5f);
        assertEquals(50, actor.x, 0.01f);
        assertEquals(100, actor.y, 0.01f);
        assertEquals(2, actor.scaleY, 0.01f);
        assertEquals(0.5f, actor.alpha, 0.01f);
        // Another 0.6 seconds passes the 1-second end, so each value lands exactly on its target
        // without overshooting.
        GameUtil.tweenManager.update(0.6f);
        assertEquals(200, actor.y, 0);
        assertEquals(2, actor.scaleX, 0);
        assertEquals(0, actor.alpha, 0);
    }

    @Test
    public void copyPropertiesCopiesTheElement() {
        Actor template = add(root, "count", 5, 6, 20);
        // Parsing this font tag gives a TextTexture whose text is 3.
        template.setTexture(Element.parse("{f:none:18:0:0:left:#FFFFFFFF}3"));
        Actor copy = new Actor(null);
        copy.copyProperties(template);
        TextTexture text = (TextTexture) copy.texture;
        // The copy gets its own texture, so changing the copy through setValue leaves the
        // template's text at 3.
        assertNotSame(template.texture, text);
        assertTrue(text.usesFont);
        text.setValue((byte) 1, "7");
        assertEquals("3", ((TextTexture) template.texture).text);
        assertEquals("count", copy.name);
    }
}
