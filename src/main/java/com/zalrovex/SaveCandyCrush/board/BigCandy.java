/*
 * Board actor that draws frame 55 of the ui_candy texture at the given position and takes its size
 * from the animation's first frame.
 */
package com.zalrovex.SaveCandyCrush.board;

import com.zalrovex.lib.texture.FrameRegion;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.AnimatedTexture;
import com.zalrovex.lib.scene.Element;

public final class BigCandy extends Actor {
    public int frame;

    public BigCandy(int x, int y) {
        super(null);
        this.x = x;
        this.y = y;
        this.frame = 55;
        this.setTexture(Element.load("ui_candy", this.frame));
        // A failed cast or frame lookup is only printed, so the actor keeps the size the Actor
        // constructor gave it.
        try {
            FrameRegion region = ((AnimatedTexture) (this.texture)).animation.getFrame(0, false);
            this.setSize(region.getWidth(), region.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
