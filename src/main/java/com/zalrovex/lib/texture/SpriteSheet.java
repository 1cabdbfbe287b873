package com.zalrovex.lib.texture;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.util.AssetFiles;

import java.util.HashMap;
import java.util.Map;

/**
 * A sprite sheet, sheet/&lt;name&gt;.json: its images ("images", PNGs beside it) and per animation
 * ("anims") its frames {img, x, y, w, h, d}: image index, source rectangle in pixels (top-left)
 * and duration in draws. The file is read once per name; every instance holds its own reference
 * to the shared textures.
 */
public final class SpriteSheet extends TextureSet {
    private static final Map<String, SpriteSheet> definitions = new HashMap<String, SpriteSheet>();

    public int animationCount;
    /** Number of frames of each animation. */
    public short[] frameCounts;
    private FrameRegion[][] animations;
    /** All frames, animation after animation. */
    private FrameRegion[] frames;

    /** A new instance of the named sheet; its images start loading. */
    public static SpriteSheet get(String name) {
        SpriteSheet definition;
        synchronized (definitions) {
            definition = definitions.get(name);
            if (definition == null) {
                definition = parse(name);
                definitions.put(name, definition);
            }
        }
        return definition.copy();
    }

    private static SpriteSheet parse(String name) {
        JSONObject json = JSON.parseObject(AssetFiles.open(name + ".json", (byte) 7).readString("UTF-8"));
        SpriteSheet sheet = new SpriteSheet();
        sheet.path = "sheet/" + name + ".json";
        sheet.names = json.getJSONArray("images").toArray(new String[0]);
        JSONArray anims = json.getJSONArray("anims");
        sheet.animationCount = anims.size();
        sheet.frameCounts = new short[sheet.animationCount];
        sheet.animations = new FrameRegion[sheet.animationCount][];
        int total = 0;
        for (int i = 0; i < sheet.animationCount; i++) {
            JSONArray list = anims.getJSONArray(i);
            sheet.frameCounts[i] = (short) list.size();
            sheet.animations[i] = new FrameRegion[list.size()];
            for (int j = 0; j < list.size(); j++) {
                JSONObject f = list.getJSONObject(j);
                sheet.animations[i][j] = new FrameRegion(f.getIntValue("img"), f.getIntValue("x"), f.getIntValue("y"),
                        f.getIntValue("w"), f.getIntValue("h"), f.containsKey("d") ? f.getIntValue("d") : 1);
            }
            total += list.size();
        }
        sheet.frames = new FrameRegion[total];
        total = 0;
        for (FrameRegion[] animation : sheet.animations) {
            System.arraycopy(animation, 0, sheet.frames, total, animation.length);
            total += animation.length;
        }
        return sheet;
    }

    /** Another instance of this sheet with its own texture references. */
    public SpriteSheet copy() {
        SpriteSheet copy = new SpriteSheet();
        copy.path = this.path;
        copy.names = this.names;
        copy.animationCount = this.animationCount;
        copy.frameCounts = this.frameCounts;
        copy.animations = this.animations;
        copy.frames = this.frames;
        copy.load();
        return copy;
    }

    /** Frame of an animation; flip swaps its width and height (a frame turned by 90 degrees). */
    public FrameRegion getFrame(int anim, int frame, boolean flip) {
        return flip(this.animations[anim][frame], flip);
    }

    /** Frame number frame of the whole sheet. */
    public FrameRegion getFrame(int frame, boolean flip) {
        return flip(this.frames[frame], flip);
    }

    private static FrameRegion flip(FrameRegion f, boolean flip) {
        return flip ? new FrameRegion(f.image, f.x, f.y, f.height, f.width, f.duration) : f;
    }

    /** Duration in draws; 1 outside the animation. */
    public int getFrameDuration(int anim, int frame) {
        if (anim < 0 || anim >= this.animationCount || frame < 0 || frame >= this.frameCounts[anim]) {
            return 1;
        }
        return this.animations[anim][frame].duration;
    }

    /** An actor drawn with this sheet and still without a size takes its frame's size. */
    public void attach(Actor actor) {
        if (actor != null && actor.width == 0 && actor.height == 0) {
            actor.invalidate();
        }
    }

    /**
     * Draws a frame centred on (centerX, centerY), GL coordinates, scaled and rotated around
     * (originX, originY). A frame outside the animation draws nothing.
     */
    public void draw(SpriteBatch batch, short anim, short frame, float centerX, float centerY, float originX,
            float originY, float scaleX, float scaleY, float rotation, byte transform) {
        if (frame < 0 || frame >= this.frameCounts[anim]) {
            return;
        }
        drawFrame(batch, this.animations[anim][frame], centerX, centerY, originX, originY, scaleX, scaleY, rotation,
                transform);
    }

    private void drawFrame(SpriteBatch batch, FrameRegion f, float centerX, float centerY, float originX,
            float originY, float scaleX, float scaleY, float rotation, byte transform) {
        drawRegion(batch, this.textures[f.image], centerX - f.width / 2.0f, centerY - f.height / 2.0f, originX, originY,
                f.x, f.y, f.width, f.height, transform, scaleX, scaleY, rotation);
    }

    /**
     * Draws text with the glyph frames of an animation: a digit c is frame c - '0', any other
     * character frame 10 when there is one (else it is skipped). The glyphs are spaced by the
     * width of frame 0; (x, y) is the centre of the first one.
     */
    public void drawText(SpriteBatch batch, String text, short anim, float x, float y, float originX, float originY,
            float scaleX, float scaleY, float rotation, byte transform) {
        FrameRegion[] glyphs = this.animations[anim];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int glyph = c >= '0' && c <= '9' ? c - '0' : 10;
            if (glyph < glyphs.length) {
                drawFrame(batch, glyphs[glyph], x + i * glyphs[0].width, y, originX, originY, scaleX, scaleY, rotation,
                        transform);
            }
        }
    }

    public void dispose() {
        unload();
    }
}
