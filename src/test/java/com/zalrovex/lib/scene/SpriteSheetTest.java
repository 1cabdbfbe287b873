/*
 * Plays the sheet's animation through an Actor and reads back which frames it draws. The batch's
 * draw override appends srcX / 4 for each draw, so each call to actor.draw records its frame index
 * as one digit. A listener on event 2 counts completed cycles. start loads the sheet through the
 * engine and uploads the queued pixmaps, so textures exist before the first draw.
 */
package com.zalrovex.lib.scene;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.EngineTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** sheet/test.json: animation 0 has three 4x4 frames of one draw each, at x 0, 4 and 8. */
@RunWith(RobolectricTestRunner.class)
public class SpriteSheetTest {
    private final StringBuilder drawn = new StringBuilder();
    private SpriteBatch batch;
    private Actor actor;
    private AnimatedTexture animation;
    private int cycles;

    @Before
    public void start() {
        // This must come first, because Element.load reads the sheet through the redirected
        // Gdx.files.
        EngineTestApp.start();
        batch = new SpriteBatch() {
            @Override
            public void draw(Texture texture, float x, float y, float originX, float originY, float width,
                    float height, float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth,
                    int srcHeight, boolean flipX, boolean flipY) {
                drawn.append(srcX / 4);
            }
        };
        actor = new Actor(null);
        actor.setTexture(Element.load("test", 0));
        animation = (AnimatedTexture) actor.texture;
        // The listener returns true on every call; only its call count matters.
        actor.addListener(2, () -> ++cycles > 0);
        // Without this upload, the sheet's images would still be pending pixmaps when the actor
        // draws.
        EngineTestApp.upload();
    }

    private String draws(int count) {
        drawn.setLength(0);
        for (int i = 0; i < count; i++) {
            // At normal speed, each call advances the animation by one frame, as the loop test's
            // string shows.
            actor.draw(batch, 0, 0);
        }
        return drawn.toString();
    }

    @Test
    public void sheetLoadsAndSizesItsActor() {
        assertEquals(2, animation.animation.animationCount);
        assertEquals(3, animation.animation.frameCounts[0]);
        draws(1);
        // After a draw, the actor is sized to a 4-pixel frame.
        assertEquals(4, actor.width);
    }

    @Test
    public void loopsAndFiresEvent2AtEachCycleEnd() {
        // Three frames loop as 0,1,2,0,1,2,0; event 2 fires each time frame 2 wraps to 0, which
        // happens twice in seven draws.
        assertEquals("0120120", draws(7));
        assertEquals(2, cycles);
    }

    @Test
    public void playsNTimesThenHoldsTheLastFrame() {
        animation.setMode((byte) 2, (short) 2);
        // Mode 2 with a count of 2 gives two full cycles, then frame 2 is held for the rest; the
        // two events match the two cycles.
        assertEquals("01201222", draws(8));
        assertEquals(2, cycles);
    }

    @Test
    public void freezesOnAFrame() {
        animation.setMode((byte) 4, (short) 1);
        // Mode 4 with value 1 keeps frame 1 and never completes a cycle.
        assertEquals("111", draws(3));
        assertEquals(0, cycles);
    }

    @Test
    public void playsToAFrameAndStops() {
        animation.setMode((byte) 8, (short) 2);
        // Mode 8 with value 2 plays from 0 up to frame 2 and stays there.
        assertEquals("01222", draws(5));
    }

    @Test
    public void speedDividesTheFrameDuration() {
        animation.setSpeed(0.5f);
        // At speed 0.5, each frame shows for two draws.
        assertEquals("001122", draws(6));
    }

    @Test
    public void pingPongRunsBackThroughFrame0AndHoldsItAfterTheLastRepeat() {
        animation.setValue((byte) 5, "true");
        // After this setValue call, the frames run 0, 2, 1 and repeat, and three cycles end in
        // seven draws.
        assertEquals("0210210", draws(7));
        assertEquals(3, cycles);
        animation.setMode((byte) 2, (short) 1);
        // Mode 2 with a count of 1 then continues from 2 down to 0 and holds frame 0.
        assertEquals("21000", draws(5));
    }

    @Test
    public void aCopiedActorPlaysOn() {
        Actor copy = new Actor(null);
        copy.copyProperties(actor);
        // The upload runs again after copying, so anything the copy queued is a texture before it
        // draws.
        EngineTestApp.upload();
        actor = copy;
        // The copy starts at frame 0 and loops like the original.
        assertEquals("01201", draws(5));
    }
}
