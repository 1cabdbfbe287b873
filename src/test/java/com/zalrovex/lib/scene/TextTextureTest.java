/*
 * Checks how Element.parse turns tagged strings into a TextTexture on a 100x20 label. An i tag
 * lays out sheet glyphs, an f tag sets font scale, colour and alignment on the actor, and an
 * untagged string uses the default font. The metrics array holds computed layout numbers, read
 * here by index.
 */
package com.zalrovex.lib.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.EngineTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextTextureTest {
    private Actor label;

    @Before
    public void start() {
        EngineTestApp.start();
        label = new Actor(null);
        label.setSize(100, 20);
    }

    private TextTexture show(String text) {
        label.setTexture(Element.parse(text));
        return (TextTexture) label.texture;
    }

    @Test
    public void imageTagUsesTheSheetGlyphsAligned() {
        TextTexture right = show("{i:test:0:right}12");
        assertEquals("12", right.text);
        // The two glyphs of 12 are 4 pixels each, taken from sheet animation 0; right alignment
        // puts them against the label's 100-pixel width.
        assertEquals(8, right.metrics[1]);
        assertEquals(100 - 2 * 4 + 2, right.metrics[2]);
        TextTexture center = show("{i:test:0:center}12");
        assertEquals(2, center.metrics[1]);
        // Centred, the start moves to half the label's width less half the 8-pixel text, 50 - 4,
        // and metrics[1] becomes 2.
        assertEquals(50 - 4 + 2, center.metrics[2]);
    }

    @Test
    public void fontTagSetsScaleColourAndAlignment() {
        TextTexture text = show("{f:none:36:1:0:center:#FF00FF00}Hi");
        assertTrue(text.usesFont);
        assertEquals("Hi", text.text);
        assertEquals(2, text.metrics[0]);
        assertEquals(50 - 18 + 9, text.metrics[1]);
        // Size 36 sets the label's scale to 2, and the colour from the tag is stored in
        // label.color.
        assertEquals(2.0f, label.scaleX, 0);
        assertEquals(0xFF00FF00, label.color);
        TextTexture left = show("{f:none:18:0:0:left:#FFFFFFFF}Hi");
        // At size 18, left aligned, metrics[0] is 4 and metrics[1] is 9.
        assertEquals(4, left.metrics[0]);
        assertEquals(9, left.metrics[1]);
    }

    @Test
    public void fontTagWithAnEmptyAlignmentStillDraws() {
        // The alignment field is empty, yet parsing and a full draw must still succeed without
        // throwing.
        TextTexture text = show("{f:none:18:0:0::#FFFFFFFF}Hi");
        assertEquals("Hi", text.text);
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        label.draw(batch);
        batch.end();
    }

    @Test
    public void plainTextIsLeftAlignedWithTheDefaultFont() {
        TextTexture text = show("Score");
        assertTrue(text.usesFont);
        // Plain text gives the same metrics[0] of 4 as the left-aligned size-18 font tag.
        assertEquals(4, text.metrics[0]);
    }
}
