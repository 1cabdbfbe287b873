/*
 * Plays one animation of a SpriteSheet on its actor, timed in draw calls rather than clock time.
 * Each draw that passes the loaded and index checks renders the current frame and counts a tick.
 * When tick reaches interval, which is the frame's duration divided by speed, the frame steps
 * forward, or backward when pingPong is set, and interval is recomputed for the new frame. mode is
 * a bit set: bit 1 loops, bit 2 ends after repeatsLeft passes, bit 8 ends on the frame held in
 * repeatsLeft, and mode 4 pins a frame without ticking. setValue maps script type codes onto
 * setIndex, setMode, setSpeed and pingPong.
 */
package com.zalrovex.lib.scene;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.texture.SpriteSheet;
import com.zalrovex.lib.util.AssetFiles;

public final class AnimatedTexture
        extends Element {
    public SpriteSheet animation;
    private short index;
    private short frame;
    /**
     * Bit 2 reads this as a pass counter and bit 8 reads it as a target frame number.
     */
    private short repeatsLeft;
    private short tick;
    private byte mode;
    /**
     * Number of draw calls per frame. It is Integer.MAX_VALUE when speed is zero or below, so tick
     * never reaches it and the frame holds.
     */
    private int interval;
    private boolean pingPong;
    private float speed;

    /**
     * setSpeed runs before index is assigned, so the first interval comes from frame 0 of
     * animation 0 until setIndex or a frame step recomputes it. A CONF_SPEED of 0 counts as 1, and
     * a null or empty name leaves animation null.
     */
    public AnimatedTexture(String sheetName, int index) {
        if (sheetName != null && sheetName.length() != 0) {
            this.animation = SpriteSheet.get(sheetName);
            this.setSpeed(GameConfig.CONF_SPEED == 0.0f ? 1.0f : GameConfig.CONF_SPEED);
        }
        this.mode = 1;
        this.index = (short) index;
    }

    /**
     * Truncates to whole draw calls: a frame duration of 10 gives 3 at speed 3 and 20 at speed
     * 0.5.
     */
    private void updateInterval() {
        this.interval = this.speed <= 0.0f ? Integer.MAX_VALUE : (int) (this.animation.getFrameDuration(this.index, this.frame) / this.speed);
    }

    public final short getIndex() {
        return this.index;
    }

    /**
     * Values are parsed from their toString() form, so strings and boxed numbers both work, and
     * malformed ones throw NumberFormatException. Type 1 needs at least a sheet name, an index and
     * a mode, with an optional mode argument at values[3]. Type 6 takes the same list without the
     * name.
     */
    @Override
    public final void setValue(byte type, Object... values) {
        switch (type) {
            case 1: {
                this.animation = SpriteSheet.get(String.valueOf(values[0]));
                this.animation.attach(this.actor);
                this.setIndex(Short.parseShort(values[1].toString()));
                if (values.length > 3) {
                    this.setMode(Byte.parseByte(values[2].toString()), Short.parseShort(values[3].toString()));
                } else {
                    this.setMode(Byte.parseByte(values[2].toString()),
                            new short[0]);
                }
                this.actor.invalidate();
                break;
            }
            case 2: {
                this.setIndex(Short.parseShort(values[0].toString()));
                break;
            }
            case 3: {
                if (values.length > 1) {
                    this.setMode(Byte.parseByte(values[0].toString()), Short.parseShort(values[1].toString()));
                    break;
                }
                this.setMode(Byte.parseByte(values[0].toString()), new short[0]);
                break;
            }
            case 4: {
                this.setSpeed(Float.parseFloat(values[0].toString()));
                break;
            }
            case 5: {
                this.pingPong = Boolean.parseBoolean(values[0].toString());
                break;
            }
            case 6: {
                this.setIndex(Short.parseShort(values[0].toString()));
                if (values.length > 2) {
                    this.setMode(Byte.parseByte(values[1].toString()), Short.parseShort(values[2].toString()));
                } else {
                    this.setMode(Byte.parseByte(values[1].toString()), new short[0]);
                }
                this.actor.invalidate();
            }
        }
    }

    /**
     * Only the exact values 2, 4 and 8 read an argument, so a combined value such as 3 is stored
     * without touching repeatsLeft or frame. Mode 4 changes frame but leaves tick and interval
     * alone.
     */
    public final void setMode(byte mode, short ... values) {
        this.mode = mode;
        switch (this.mode) {
            case 2: {
                this.repeatsLeft = values.length > 0 ? values[0] : 1;
                break;
            }
            case 4: {
                this.frame = values.length > 0 ? values[0] : 0;
                break;
            }
            case 8: {
                // Here the argument is a frame number. setMode((byte) 8, (short) 5) plays until
                // frame 5 is reached, then clears bit 8, and with no bit left the animation stays
                // on that frame.
                this.repeatsLeft = values.length > 0 ? values[0] : 0;
            }
        }
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
        this.updateInterval();
    }

    @Override
    public final void draw(SpriteBatch batch, float x, float y) {
        this.animation.attach(this.actor);
        // While the sheet is loading, nothing is drawn and no tick counts, so playback begins only
        // once the sheet has loaded.
        if (!this.animation.loaded) {
            System.out.println("eh, animation is not complete " + this.animation.path);
            return;
        }
        if (this.index < 0 || this.index >= this.animation.animationCount) {
            return;
        }
        super.draw(batch, x, y);
        y = AssetFiles.flipY(y, this.actor.height);
        // A frame of -1, as set by setMode((byte) 4, (short) -1), draws nothing.
        if (this.frame != -1) {
            this.animation.draw(batch, this.index, this.frame, x + (this.actor.width >> 1), y + (this.actor.height >> 1), x + this.actor.originX, y + this.actor.height - this.actor.originY, this.actor.scaleX, this.actor.scaleY, this.actor.rotation, this.actor.transform);
        }
        if ((this.mode & 1) != 0 || (this.mode & 2) != 0 || (this.mode & 8) != 0) {
            ++this.tick;
            if (this.tick >= this.interval) {
                this.tick = 0;
                if (this.pingPong) {
                    --this.frame;
                    if (this.frame < 0) {
                        // In both directions, event 2 fires on every wrap when bit 2 of the
                        // actor's flags is set, including the final pass of mode 2.
                        if ((this.actor.flags & 2) != 0) {
                            ScriptUtil.fireEvent(this.actor, 2);
                        }
                        if ((this.mode & 2) != 0) {
                            --this.repeatsLeft;
                            // On the last repeat the step is undone and bit 2 is cleared, leaving
                            // the frame that was shown, and event 16 fires when bit 16 of the
                            // actor's flags is set. Bits 1 or 8 may still keep it ticking.
                            if (this.repeatsLeft <= 0) {
                                ++this.frame;
                                this.mode = (byte) (this.mode & 0xFFFFFFFD);
                                if ((this.actor.flags & 16) != 0) {
                                    ScriptUtil.fireEvent(this.actor, 16);
                                }
                                return;
                            }
                        }
                        this.frame = (short) (this.animation.frameCounts[this.index] - 1);
                    }
                } else {
                    ++this.frame;
                    if (this.frame >= this.animation.frameCounts[this.index]) {
                        if ((this.actor.flags & 2) != 0) {
                            ScriptUtil.fireEvent(this.actor, 2);
                        }
                        if ((this.mode & 2) != 0) {
                            --this.repeatsLeft;
                            // With 4 frames, the step to 4 on the last pass is undone, which
                            // leaves frame 3 showing, as the backward branch does. The return also
                            // skips the bit 8 check and updateInterval.
                            if (this.repeatsLeft <= 0) {
                                --this.frame;
                                this.mode = (byte) (this.mode & 0xFFFFFFFD);
                                if ((this.actor.flags & 16) != 0) {
                                    ScriptUtil.fireEvent(this.actor, 16);
                                }
                                return;
                            }
                        }
                        this.frame = 0;
                    }
                }
                // This check comes after wrapping, so a bit 8 target may be reached on a later
                // pass.
                if ((this.mode & 8) != 0 && this.repeatsLeft == this.frame) {
                    this.mode = (byte) (this.mode & 0xFFFFFFF7);
                }
                this.updateInterval();
            }
        }
    }

    /**
     * Copies the sheet through copy() along with every playback field, so the clone resumes at the
     * same frame and tick. Other element types are ignored.
     */
    @Override
    public final void copyFrom(Element other) {
        if (other instanceof AnimatedTexture) {
            AnimatedTexture source = (AnimatedTexture) other;
            this.animation = source.animation == null ? null : source.animation.copy();
            this.index = source.index;
            this.mode = source.mode;
            this.frame = source.frame;
            this.repeatsLeft = source.repeatsLeft;
            this.tick = source.tick;
            this.interval = source.interval;
            this.pingPong = source.pingPong;
            this.speed = source.speed;
        }
    }

    /**
     * Restarts at frame 0 with a zero tick and that frame's interval. It needs an attached actor
     * for invalidate().
     */
    public final void setIndex(short index) {
        this.index = index;
        this.frame = 0;
        this.tick = 0;
        this.updateInterval();
        this.actor.invalidate();
    }

    @Override
    public final void dispose() {
        this.animation.unload();
    }
}
