package com.zalrovex.lib.scene;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * What an actor shows in its one element slot: a sheet animation (AnimatedTexture), a text
 * (TextTexture) or a texture (BitmapTexture). x and y given to draw are the actor's absolute
 * top-left in virtual y-down coordinates.
 */
public abstract class Element {
    public Actor actor;

    /** An AnimatedTexture showing animation anim of the sheet. */
    public static Element load(String sheet, int anim) {
        return new AnimatedTexture(sheet, anim);
    }

    /** A TextTexture; the text may start with an {i:} or {f:} tag. */
    public static Element parse(String text) {
        return new TextTexture(text);
    }

    public void onAttach(Actor actor) {
        this.actor = actor;
    }

    public abstract void setValue(byte type, Object... values);

    /**
     * Sets the batch colour to the actor's colour and alpha, darkened while the actor is pressed.
     */
    public void draw(SpriteBatch batch, float x, float y) {
        int color = this.actor.color;
        float shade = this.actor.highlighted ? 0.7f : 1.0f;
        batch.setColor((color >> 16 & 0xFF) / 255.0f * shade, (color >> 8 & 0xFF) / 255.0f * shade,
                (color & 0xFF) / 255.0f * shade, (color >>> 24) / 255.0f * this.actor.alpha);
    }

    public abstract void copyFrom(Element other);

    public abstract void dispose();
}
