package com.zalrovex.lib.texture;

/**
 * One frame of a sprite sheet: the image it comes from, its source rectangle (pixels, top-left)
 * and how many draws it lasts.
 */
public final class FrameRegion {
    final int image;
    final int x;
    final int y;
    final int width;
    final int height;
    final int duration;

    FrameRegion(int image, int x, int y, int width, int height, int duration) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
