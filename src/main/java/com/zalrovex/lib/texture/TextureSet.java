/*
 * Manages shared PNG textures by name and provides a static region drawer. The expected cycle is
 * load, then onLoaded once GameUtil.loadedTextures holds the names, then unload. Reference counts
 * in GameUtil.textureRefs, touched only under its own lock, decide which names load reads and
 * which textures unload frees. drawRegion writes into shared static scratch arrays, so it must
 * only be called from one thread at a time.
 */
package com.zalrovex.lib.texture;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalrovex.lib.GameUtil;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.loading.Loadable;
import com.zalrovex.lib.scene.RefCountedEntry;
import com.zalrovex.lib.util.AssetFiles;

import java.io.File;

/**
 * A group of named textures shared through the reference-counted entries in
 * GameUtil.textureRefs. load() reads only the names not yet cached, onLoaded() collects the
 * textures, and unload() releases this set's references.
 */
public class TextureSet implements Loadable {
    // rotation in degrees for each transform type
    private static final short[] ROTATIONS = { 0, 90, 180, 270,
            0, 180, 90, 270 };

    public String[] names;
    public String path;
    /**
     * Filled by onLoaded in names order and set to null by unload. A slot is null when
     * loadedTextures lacked that name.
     */
    public Texture[] textures;
    public boolean loaded = false;
    /**
     * corners holds four x, y pairs. vertices holds four vertices of x, y, packed color, u and v,
     * which is the layout that SpriteBatch.draw(Texture, float[], int, int) takes.
     */
    static float[] corners = new float[8];
    static float[] vertices = new float[20];

    /**
     * Draws the source rectangle at srcWidth by srcHeight from x1, y1, where x2, y2 is the world
     * pivot for scaleX, scaleY and rotation rather than a far corner. rotatedType must be 0 to 7.
     * Types 0 and 4 go straight to SpriteBatch, 4 with flipX; types 1 to 3 turn the region 90, 180
     * or 270 degrees, and types 5 to 7 turn it 180, 90 or 270 degrees mirrored. A null texture
     * draws nothing.
     */
    public static void drawRegion(SpriteBatch batch, Texture texture, float x1, float y1, float x2, float y2,
            int srcX, int srcY, int srcWidth, int srcHeight, byte rotatedType, float scaleX, float scaleY, float rotation) {
        if (texture == null) {
            return;
        }

        float width = x2 - x1;
        float height = y2 - y1;

        if (ROTATIONS[rotatedType] != 0) {
            float rot = ROTATIONS[rotatedType];
            float regionWidth = srcWidth;
            float regionHeight = srcHeight;
            // Integer halves, so an odd size is split unevenly: srcWidth 5 gives midPointX 2 and
            // right 3, a span of -2..3 around the center.
            int midPointX = srcWidth / 2;
            int midPointY = srcHeight / 2;
            float centerX = x1 + midPointX;
            float centerY = y1 + midPointY;
            float left = -midPointX;
            float bottom = -midPointY;
            float right = regionWidth - midPointX;
            float top = regionHeight - midPointY;

            if (rot != 0) { // rotate is not empty
                float cos = MathUtils.cosDeg(rot);
                float sin = MathUtils.sinDeg(rot);
    
                // Corners go lower-left, upper-left, upper-right, lower-right. The fourth is
                // corner 1 + corner 3 - corner 2, the opposite vertex of the parallelogram, so it
                // needs no multiplications.
                float x1Temp = cos * left - sin * bottom;
                float y1Temp = sin * left + cos * bottom;
                float x2Temp = cos * left - sin * top;
                float y2Temp = sin * left + cos * top;
                float x3Temp = cos * right - sin * top;
                float y3Temp = sin * right + cos * top;
                corners[0] = x1Temp;
                corners[1] = y1Temp;
                corners[2] = x2Temp;
                corners[3] = y2Temp;
                corners[4] = x3Temp;
                corners[5] = y3Temp;
                corners[6] = x1Temp + (x3Temp - x2Temp);
                corners[7] = y3Temp - (y2Temp - y1Temp);
            } // end rotate
            else {
                // no rotate
                corners[0] = left;
                corners[1] = bottom;
                corners[2] = left;
                corners[3] = top;
                corners[4] = right;
                corners[5] = top;
                corners[6] = right;
                corners[7] = bottom;
            }// end no rotate
    
            // A quarter turn makes the box srcHeight wide and srcWidth tall. Moving the center by
            // (srcHeight - srcWidth) / 2 on both axes keeps the box's left edge at x1 and its top
            // at y1 + srcHeight. With a 40 by 20 region at 0, 0, the center moves from (20, 10) to
            // (10, 0), so the box spans x 0..20 and y -20..20.
            if (ROTATIONS[rotatedType] == 90 || ROTATIONS[rotatedType] == 270) {
                centerX += (float) srcHeight / 2 - (float) srcWidth / 2;
                centerY += (float) srcHeight / 2 - (float) srcWidth / 2;
            }
    
            corners[0] += centerX;
            corners[1] += centerY;
            corners[2] += centerX;
            corners[3] += centerY;
            corners[4] += centerX;
            corners[5] += centerY;
            corners[6] += centerX;
            corners[7] += centerY;
    
            // This equals (x2, y2). The plain branch reaches the same pivot by passing width and
            // height as SpriteBatch's originX and originY.
            float worldOriginX = x1 + width;
            float worldOriginY = y1 + height;

            float dx1 = corners[0] - worldOriginX;
            float dy1 = corners[1] - worldOriginY;
            float dx2 = corners[2] - worldOriginX;
            float dy2 = corners[3] - worldOriginY;
            float dx3 = corners[4] - worldOriginX;
            float dy3 = corners[5] - worldOriginY;
            float dx4 = corners[6] - worldOriginX;
            float dy4 = corners[7] - worldOriginY;

            if (scaleX != 1) {
                dx1 *= scaleX;
                dx2 *= scaleX;
                dx3 *= scaleX;
                dx4 *= scaleX;
            }
    
            if (scaleY != 1) {
                dy1 *= scaleY;
                dy2 *= scaleY;
                dy3 *= scaleY;
                dy4 *= scaleY;
            }
    
            if (rotation != 0) {
                float cos = MathUtils.cosDeg(rotation);
                float sin = MathUtils.sinDeg(rotation);
    
                corners[0] = cos * dx1 - sin * dy1;
                corners[1] = sin * dx1 + cos * dy1;
                corners[2] = cos * dx2 - sin * dy2;
                corners[3] = sin * dx2 + cos * dy2;
                corners[4] = cos * dx3 - sin * dy3;
                corners[5] = sin * dx3 + cos * dy3;
                corners[6] = cos * dx4 - sin * dy4;
                corners[7] = sin * dx4 + cos * dy4;
            } else {
                corners[0] = dx1;
                corners[1] = dy1;
                corners[2] = dx2;
                corners[3] = dy2;
                corners[4] = dx3;
                corners[5] = dy3;
                corners[6] = dx4;
                corners[7] = dy4;
            }
    
            corners[0] += worldOriginX;
            corners[1] += worldOriginY;
            corners[2] += worldOriginX;
            corners[3] += worldOriginY;
            corners[4] += worldOriginX;
            corners[5] += worldOriginY;
            corners[6] += worldOriginX;
            corners[7] += worldOriginY;
    
            // v is the lower edge of the source rectangle and v2 its upper edge, because texture v
            // counts down from the top of the image, as srcY does.
            float u = srcX * (1.0f / texture.getWidth());
            float v = (srcY + srcHeight) * (1.0f / texture.getHeight());
            float u2 = (srcX + srcWidth) * (1.0f / texture.getWidth());
            float v2 = srcY * (1.0f / texture.getHeight());

            // After the swap, types 1 to 3 give the left corners the source's left edge. Types 5
            // to 7 keep u2 there, which mirrors the image the way flipX does for type 4.
            if (rotatedType <= 3) {
                float temp = u;
                u = u2;
                u2 = temp;
            }
    
            float color = batch.getColor().toFloatBits();
    
            vertices[0] = corners[0];
            vertices[1] = corners[1];
            vertices[2] = color;
            vertices[3] = u2;
            vertices[4] = v;
    
            vertices[5] = corners[2];
            vertices[6] = corners[3];
            vertices[7] = color;
            vertices[8] = u2;
            vertices[9] = v2;
    
            vertices[10] = corners[4];
            vertices[11] = corners[5];
            vertices[12] = color;
            vertices[13] = u;
            vertices[14] = v2;
    
            vertices[15] = corners[6];
            vertices[16] = corners[7];
            vertices[17] = color;
            vertices[18] = u;
            vertices[19] = v;
    
            batch.draw(texture, vertices, 0, vertices.length);
        } else {
            batch.draw(texture, x1, y1, width, height, srcWidth, srcHeight, scaleX, scaleY, rotation, srcX, srcY, srcWidth, srcHeight, rotatedType == 4, false);
        }
    }

    /**
     * Every name must already have an entry in textureRefs, or the cast result is null and the
     * decrement throws. Textures whose count reaches zero are removed from both caches.
     */
    public void unload() {
        loaded = false;
        Array texturesToDispose = new Array(names.length);
        synchronized (GameUtil.textureRefs) {
            for (String name : this.names) {
                // A name listed twice in names was counted twice by load and is released twice
                // here.
                if (--((RefCountedEntry) GameUtil.textureRefs.get(name)).refCount == 0) {
                    // This is null when loadedTextures never received the texture; TextureDisposer
                    // skips nulls.
                    texturesToDispose.add((Texture) GameUtil.loadedTextures.remove(name));
                    GameUtil.textureRefs.remove(name);
                }
            }
        }

        this.textures = null;

        // Disposal runs through glView.queueEvent after the lock is released, not on the calling
        // thread.
        HualeActivity.glView.queueEvent(new TextureDisposer(this, texturesToDispose));
    }

    /**
     * Pixmaps are decoded on the calling thread into a local map and published only at the end. If
     * an open throws, none are pending, while the references already taken stay.
     */
    public final void load() {
        ObjectMap pixMaps = new ObjectMap(this.names.length);

        int parentDirPos;
        String file;
        for (String name : this.names) {
            synchronized (GameUtil.textureRefs) {
                // A name already counted, whether loaded or still pending for another set, is only
                // counted again. A new name's entry goes in before reading, so a concurrent load
                // counts it instead of reading it a second time.
                if (GameUtil.textureRefs.containsKey(name)) {
                    RefCountedEntry entry = (RefCountedEntry) GameUtil.textureRefs.get(name);
                    entry.refCount++;
                    continue;
                }
                GameUtil.textureRefs.put(name, new RefCountedEntry(true));
            }

            // With path levels/a/set.json, '/' as File.separator and name hero, this opens
            // levels/a/hero.png with mode 12. A null path, or one without a separator, opens
            // hero.png with mode 7.
            if (this.path != null && (parentDirPos = this.path.lastIndexOf(File.separator)) >= 0) {
                parentDirPos = this.path.lastIndexOf("/");
                file = this.path.substring(0, parentDirPos + 1) + name + ".png";
                pixMaps.put(name, new Pixmap(AssetFiles.open(file, (byte) 12)));
            } else {
                pixMaps.put(name, new Pixmap(AssetFiles.open(name + ".png", (byte) 7)));
            }
        }

        // This set and its pixmaps are registered together under one lock. onLoaded() later reads
        // the results from loadedTextures.
        synchronized (GameUtil.pendingPixmaps) {
            GameUtil.pendingSets.add(this);
            GameUtil.pendingPixmaps.putAll(pixMaps);
        }
    }

    /**
     * Slots follow names order. A name not yet in loadedTextures leaves a null slot, which
     * drawRegion skips.
     */
    @Override
    public final void onLoaded() {
        this.textures = new Texture[this.names.length];
        short j = 0;
        for (String name : this.names) {
            this.textures[j++] = (Texture) GameUtil.loadedTextures.get(name);
        }
        this.loaded = true;
    }
}
