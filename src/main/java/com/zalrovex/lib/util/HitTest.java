package com.zalrovex.lib.util;

/**
 * Point-in-rectangle test for rectangles stored as short[]{x, y, width, height}.
 */
public final class HitTest {

    private HitTest() {
    }

    public static boolean contains(int x, int y, short[] rect) {
        return x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1] && y < rect[1] + rect[3];
    }
}
