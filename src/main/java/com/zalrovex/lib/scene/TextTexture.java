/*
 * Renders a string on its actor through a Font or through glyph frames of a SpriteSheet, picked by
 * an optional leading tag. {i:sheet:index:align} selects a sheet, {f:...} with six fields selects
 * a font, and untagged text falls back to the default font aligned left. Parsing waits for an
 * attached actor, since a font tag scales and tints the actor and layout measures its width.
 * layout stores an x offset and a half height in metrics, and draw adds those to the flipped
 * position.
 */
package com.zalrovex.lib.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.texture.FrameRegion;
import com.zalrovex.lib.texture.SpriteSheet;
import com.zalrovex.lib.util.AssetFiles;

public final class TextTexture extends Element {
    public SpriteSheet sheet;
    boolean usesFont = false;
    String text;
    Font font;
    boolean multiline;
    /**
     * The slots depend on the mode. In sheet mode, [0] is the animation index, [1] the alignment,
     * [2] the x offset and [3] half the glyph height. In font mode, [0] is the alignment, [1] the
     * x offset and [2] half the line height.
     */
    short[] metrics;

    public TextTexture(String text) {
        this.text = text;
    }

    // alignment: 2 = center, 4 = left, 8 = right
    private short computeX(int alignment, float charWidth) {
        // Treats every character, newlines included, as charWidth wide and returns the center of
        // the first character. With width 100 and 4 characters of width 10, left gives 5, center
        // gives 50 - 20 + 5 = 35, and right gives 100 - 40 + 5 = 65. Any other value, such as an
        // unlisted number from a tag, gives 0.
        float start = 0;
        switch (alignment) {
            case 4:
                start = 0;
                break;
            case 2:
                start = (this.actor.width >> 1) - this.text.length() * charWidth / 2;
                break;
            case 8:
                start = this.actor.width - this.text.length()*charWidth;
                break;
            default:
                return 0;
        }

        start += charWidth/2;

        // return as short
        return (short) start;
    }

    /**
     * Untagged text keeps any font or sheet chosen earlier, so later plain updates only swap the
     * string before layout runs.
     */
    private void parseTag() {
        if (this.text.startsWith("{i:")) {
            int start = "{i:".length();
            // The argument ends at the first '}' in the text. Without one, substring throws
            // StringIndexOutOfBoundsException.
            String arg = this.text.substring(start, this.text.indexOf("}"));

            // Without ':', usesFont is cleared, the tag stays in the text and no sheet is chosen.
            // With fewer than three fields, nothing changes.
            if (arg.indexOf(":") == -1) {
                this.usesFont = false;
                this.multiline = this.text.contains("\n");
                return;
            }

            String[] args = arg.split(":");
            if (args.length < 3) {
                System.out.println("TextTexture::parseText the text '" + this.text + " starts with '{i:'" +
                        " tag, but has " + args.length + " elements, it need 3 more elements, ignore...!!!");
                return;
            }

            short frame = -1;
            try {
                // A non-numeric index leaves frame at -1, so no sheet is chosen and the tag stays
                // in the text.
                frame = Short.parseShort(args[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // {i:digits:2:center}42 selects animation 2 of sheet digits, centered, with text 42.
            // An index at or past animationCount, or a null sheet, returns with nothing changed.
            if (frame >= 0) {
                SpriteSheet sheet = SpriteSheet.get(args[0]);

                if (sheet != null && frame < sheet.animationCount) {
                    this.sheet = sheet;
                    this.metrics = new short[4];
                    this.metrics[0] = frame;

                    if (args[2].equals("center")) {
                        this.metrics[1] = 2;
                    } else if (args[2].equals("left")) {
                        this.metrics[1] = 4;
                    } else if (args[2].equals("right")) {
                        this.metrics[1] = 8;
                    } else {
                        // Any other alignment must parse as a number, or NumberFormatException
                        // escapes.
                        this.metrics[1] = Short.parseShort(args[2]);
                    }

                    this.text = this.text.substring(this.text.indexOf("}") + 1);
                } else {
                    return;
                }
            }

            this.usesFont = false;
            this.multiline = this.text.contains("\n");
        } else if (this.text.startsWith("{f:")) {
            String arg = this.text.substring("{f:".length(), this.text.indexOf("}"));

            // Without ':', only the tag is stripped; no font is made and usesFont keeps its value.
            if (!arg.contains(":")) {
                this.text = this.text.substring(this.text.indexOf('}') + 1);
                this.multiline = this.text.contains("\n");
                return;
            }

            String[] args = arg.split(":");
            // Five or fewer fields are replaced whole by the six-field default. With seven or
            // more, Font.create gets "" while args[5] still colors the actor.
            if (args.length <= 5) {
                System.out.println("ERROR the text '" + this.text + " starts with '{f:'" +
                        " tag, but has " + args.length + " elements, it need 5 more elements, ignore...!!!");
                args = new String[]{"0", "18", "1", "1", "left", "#FF000000"};
            }

            int size = Integer.parseInt(args[1]);
            // A size equal to Font.SIZE gives scale 1 and twice that size gives 2, applied to the
            // whole actor.
            float scale = (float) size / Font.SIZE;
            this.actor.setScale(scale, scale);

            byte style = 0;
            if (args[2].equals("1")) {
                style = (byte) (style | 1);
            }
            if (args[3].equals("1")) {
                style = (byte) (style | 2);
            }

            this.font = Font.create(args[0], style, args.length == 6 ? args[5] : "");
            this.font.setText(this.text);
            this.usesFont = true;

            // An empty alignment keeps 0, which computeX treats as unknown.
            this.metrics = new short[3];
            if (args[4].length() > 0) {
                if (args[4].equals("center")) {
                    this.metrics[0] = 2;
                } else if (args[4].equals("left")) {
                    this.metrics[0] = 4;
                } else if (args[4].equals("right")) {
                    this.metrics[0] = 8;
                } else {
                    this.metrics[0] = Short.parseShort(args[4]);
                }
            }
            if (args[5].length() > 0) {
                if (!args[5].startsWith("#")) {
                    Gdx.app.error("TextTexture", "Oh, your set of color is invalid : " + args[5] +
                            "! The valid format likes #12345678");
                    this.actor.setColor(-1);
                } else {
                    // Parsed as a long and then cast to int, so eight hex digits with the top bit
                    // set, such as FF000000, keep their 32 bits where Integer.parseInt would
                    // reject them.
                    this.actor.setColor((int) Long.parseLong(args[5].substring(1), 16));
                }
            }

            this.text = this.text.substring(this.text.indexOf('}') + 1);

            this.multiline = this.text.contains("\n");
        } else {
            if (this.font != null || this.sheet != null) {
                return;
            }

            this.font = Font.createDefault();
            this.font.setText(this.text);
            this.usesFont = true;
            this.metrics = new short[3];
            this.metrics[0] = 4;

            this.multiline = this.text.contains("\n");
        }
    }

    /**
     * Sheet mode uses the size of the chosen animation's first frame as the size of every glyph.
     * With neither mode set it does nothing. Errors, such as a missing actor, are printed and
     * swallowed.
     */
    private void layout() {
        try {
            if (this.sheet != null) {
                FrameRegion region = this.sheet.getFrame(this.metrics[0], 0, false);
                this.metrics[2] = this.computeX(this.metrics[1], region.getWidth());
                this.metrics[3] = (short) (region.getHeight() >> 1);
            } else if (this.usesFont) {
                this.metrics[1] = this.computeX(this.metrics[0], this.font.charWidth);
                this.metrics[2] = (short) (this.font.lineHeight / 2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tags are not parsed and layout is not rerun, so centered or right-aligned font text keeps
     * the offset computed for the previous length.
     */
    private void updateText(String text) {
        this.text = text;

        if (this.usesFont) {
            this.font.setText(text);
            this.font.rebuild();
        }
    }

    @Override
    public final void setValue(byte type, Object ... values) {
        switch (type) {
            case 1: {
                if (this.usesFont) {
                    this.updateText(String.valueOf(values[0]));
                } else {
                    this.setText(String.valueOf(values[0]));
                }
                break;
            }
            case 2: {
                this.updateText(String.valueOf(values[0]));
                break;
            }
            case 3: {
                this.multiline = Boolean.valueOf(String.valueOf(values[0]));
                break;
            }
            case 4: {
                if (this.font != null) {
                    this.font.refresh();
                }
                break;
            }
            default: {
                Gdx.app.error("TextTexture", "unknown type " + type + " when setValue");
            }
        }
    }

    @Override
    public final void draw(SpriteBatch batch, float x, float y) {
        y = AssetFiles.flipY(y, this.actor.height);

        if (this.usesFont) {
            super.draw(batch, x, y);
            Actor actor = this.actor;
            // height / scaleY is subtracted before the half line height is added back, so a height
            // of 40 at scaleY 2 subtracts 20.
            if (this.multiline) {
                this.font.drawMultiline(batch, this.text,
                        x + this.metrics[1],
                        y + this.metrics[2] - actor.height / actor.scaleY,
                        x + actor.originX, y + actor.height - actor.originY, actor.scaleX, actor.scaleY, actor.rotation);
            } else {
                this.font.draw(batch, this.text,
                        x + this.metrics[1],
                        y + this.metrics[2] - actor.height / actor.scaleY,
                        x + actor.originX, y + actor.height - actor.originY, actor.scaleX, actor.scaleY, actor.rotation);
            }
        } else if (this.sheet != null && this.sheet.loaded) {
            // Until the sheet loads, neither super.draw nor the glyphs run. With no mode set at
            // all, nothing is drawn.
            super.draw(batch, x, y);
            this.sheet.drawText(batch, this.text, this.metrics[0],
                    x + this.metrics[2],
                    y + this.metrics[3],
                    x + this.actor.originX, y + this.actor.height - this.actor.originY,
                    this.actor.scaleX, this.actor.scaleY, this.actor.rotation, this.actor.transform);
        }
    }

    /**
     * Text passed to the constructor is parsed here, the first point at which this.actor exists.
     */
    @Override
    public final void onAttach(Actor actor) {
        super.onAttach(actor);

        if (this.text != null) {
            this.parseTag();
            this.layout();
        }
    }

    /**
     * A null source font leaves this font as it was, while a null source sheet clears this one.
     * metrics is cloned so that layout on one copy leaves the other alone.
     */
    @Override
    public final void copyFrom(Element other) {
        if (other instanceof TextTexture) {
            TextTexture source = (TextTexture) other;

            if (source.font != null) {
                this.font = source.font.copy();
            }
            this.multiline = source.multiline;
            this.usesFont = source.usesFont;
            this.text = source.text;
            this.sheet = source.sheet == null ? null : source.sheet.copy();
            if (source.metrics != null) {
                this.metrics = new short[source.metrics.length];
                System.arraycopy(source.metrics, 0, this.metrics, 0, source.metrics.length);
            }
        }
    }

    @Override
    public final void dispose() {
        if (this.font != null) {
            this.font.dispose();
            this.font = null;
        }

        if (this.sheet != null) {
            this.sheet.unload();
            this.sheet = null;
        }
    }

    /**
     * Null text is stored without parsing. An {f:} tag needs an attached actor, since it calls
     * actor.setScale.
     */
    public final void setText(String text) {
        this.text = text;

        if (this.text != null) {
            this.parseTag();
            this.layout();
        }
    }
}
