/*
 * Board cell actor carrying a state, a frame index into ui_candy, a color and a kind; it loads
 * that frame and sizes itself from the animation's first frame.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.texture.FrameRegion;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;

public final class Candy extends Actor {
    public int state;
    public int frame;     // frame index in "ui_candy"
    public int color;
    public int kind;

    public Candy(int x, int y, int frame, int kind, int color) {
        super(null);
        this.x = x;
        this.y = y;
        this.state = 0;
        this.frame = frame;
        this.color = color;
        this.kind = kind;
        this.setTexture(Element.load("ui_candy", frame));
        // If the texture is not an AnimatedTexture, the cast throws; the error is only printed and
        // the size is left unset.
        try {
            FrameRegion region = ((AnimatedTexture) (this.texture)).animation.getFrame(0, false);
            this.setSize(region.getWidth(), region.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True when the other candy has this candy's color and that color is below 6. */
    public final boolean isSameColor(Candy candy) {
        boolean sameColor = false;
        if (candy != null) {
            int otherColor = candy.color;
            // Colors 6 and up never match, even the same value, so a candy of color 6 compared
            // with itself gives false.
            if (otherColor < 6 && this.color == otherColor) sameColor = true;
        }
        return sameColor;
    }
}
