/*
 * Builds a board tile actor at a given column and row, textured with ui_candy element 69 and sized
 * to that texture's first animation frame.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;
import com.zalrovex.lib.texture.FrameRegion;

public final class CandyTile extends Actor {

    public CandyTile(int column, int row) {
        super(null);
        x = column;
        y = row;
        setTexture(Element.load("ui_candy", 69));
        // If the texture is not an AnimatedTexture, the cast throws and the exception is printed,
        // and the tile keeps its default size; the same happens if the frame lookup fails.
        try {
            // Size the tile to its first animation frame.
            FrameRegion frame = ((AnimatedTexture) texture).animation.getFrame(0, false);
            setSize(frame.getWidth(), frame.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
