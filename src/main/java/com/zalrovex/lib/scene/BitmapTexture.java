/*
 * Draws a whole libGDX Texture, set by setValue type 1, stretched to its actor's size with the
 * actor's origin, scale and rotation.
 */
package com.zalrovex.lib.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class BitmapTexture extends Element {
    public Texture texture;

    @Override
    public final void setValue(byte id, Object ... values) {
        switch (id) {
            case 1: {
                this.texture = (Texture) values[0];
            }
        }
    }

    @Override
    public final void draw(SpriteBatch batch, float x, float y) {
        // Unlike AnimatedTexture and TextTexture, y is passed on as given, without
        // AssetFiles.flipY.
        super.draw(batch, x, y);

        // Draws the texture's full getWidth() by getHeight() extent into the actor's width and height.
        batch.draw(this.texture, x, y, this.actor.originX, this.actor.originY, this.actor.width, this.actor.height,
                this.actor.scaleX, this.actor.scaleY, this.actor.rotation, 0, 0,
                this.texture.getWidth(),
                this.texture.getHeight(),
                false, false);
    }

    @Override
    public final void copyFrom(Element other) {
        throw new RuntimeException("BitmapTexture can not cloneable");
    }

    /**
     * Disposes the texture itself, so the texture passed to setValue cannot stay in use elsewhere.
     */
    @Override
    public final void dispose() {
        this.texture.dispose();
    }
}
