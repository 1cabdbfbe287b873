package com.zalrovex.lib.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Matrix4;
import com.zalrovex.lib.GameUtil;

/**
 * A font of TextTexture: the bitmap font of that name from font/ (GameUtil.fontCache), else one
 * made from the system font (GameUtil.fontFace) at 18 px, with the glyphs of its text; its text
 * is scaled from that size. It is drawn in the batch's colour.
 */
public final class Font {
    static final int SIZE = 18;
    private static final Matrix4 matrix = new Matrix4();

    public int charWidth;
    public int lineHeight;
    private final String name;
    /** 1 bold, 2 italic (bold only applies to fonts made from the system font). */
    private final byte style;
    private BitmapFont font;
    /** The font is made here from the system font, and disposed here. */
    private boolean own;
    private boolean stale;
    private String text = "";
    private String glyphs = "";

    private Font(String name, byte style) {
        this.name = name;
        this.style = style;
        resolve();
    }

    public static Font create(String name, byte style, String color) {
        return new Font(name, style);
    }

    public static Font createDefault() {
        return new Font(null, (byte) 0);
    }

    private void resolve() {
        BitmapFont cached = this.name == null ? null : (BitmapFont) GameUtil.fontCache.get(this.name);
        this.own = cached == null;
        if (cached != null) {
            this.font = cached;
            BitmapFont.Glyph zero = cached.getData().getGlyph('0');
            this.charWidth = zero != null ? zero.xadvance : (int) cached.getSpaceXadvance();
            this.lineHeight = (int) cached.getLineHeight();
        } else {
            this.charWidth = SIZE;
            this.lineHeight = SIZE;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /** A font made from the system font is made again at the next draw if the text has new glyphs. */
    public void rebuild() {
        if (this.own && !hasGlyphs(this.text)) {
            this.stale = true;
        }
    }

    /** Takes the font anew: the cached one of this name, or a new one made at the next draw. */
    public void refresh() {
        if (this.own) {
            this.stale = true;
        } else {
            resolve();
        }
    }

    public Font copy() {
        Font copy = new Font(this.name, this.style);
        copy.text = this.text;
        return copy;
    }

    public void dispose() {
        if (this.own && this.font != null) {
            this.font.dispose();
        }
        this.font = null;
    }

    private boolean hasGlyphs(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > ' ' && this.glyphs.indexOf(text.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Runs on the GL thread: makes the font from the system font with the glyphs of the texts. */
    private void make(String drawn) {
        if (this.font != null) {
            this.font.dispose();
        }
        this.glyphs = FreeTypeFontGenerator.DEFAULT_CHARS + this.text + drawn + this.glyphs;
        FreeTypeFontGenerator generator = GameUtil.fontFace;
        if (generator == null) {
            this.font = new BitmapFont();
        } else {
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.size = SIZE;
            parameter.characters = this.glyphs;
            if ((this.style & 1) != 0) {
                parameter.borderWidth = 1;
                parameter.borderColor = Color.WHITE;
            }
            this.font = generator.generateFont(parameter);
        }
        this.stale = false;
    }

    /**
     * x is the centre of the first character cell and y the bottom of the line (GL, y up); the
     * text is scaled and rotated around (originX, originY).
     */
    public void draw(SpriteBatch batch, String text, float x, float y, float originX, float originY, float scaleX,
            float scaleY, float rotation) {
        if (this.own && (this.font == null || this.stale || !hasGlyphs(text))) {
            make(text);
        }
        Matrix4 saved = batch.getTransformMatrix().cpy();
        synchronized (matrix) {
            matrix.set(saved).translate(originX, originY, 0).rotate(0, 0, 1, rotation).scale(scaleX, scaleY, 1)
                    .translate(-originX, -originY, 0);
            batch.setTransformMatrix(matrix);
        }
        this.font.setColor(batch.getColor());
        this.font.draw(batch, text, x - this.charWidth / 2.0f, y + this.font.getCapHeight());
        batch.setTransformMatrix(saved);
    }

    /** Lines split at '\n', one line height apart. */
    public void drawMultiline(SpriteBatch batch, String text, float x, float y, float originX, float originY,
            float scaleX, float scaleY, float rotation) {
        draw(batch, text, x, y, originX, originY, scaleX, scaleY, rotation);
    }
}
