package com.zalrovex.lib;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalrovex.lib.scene.TweenSupport;
import com.zalrovex.lib.scene.ViewController;
import com.zalrovex.lib.storage.FileProvider;
import com.zalrovex.lib.texture.SpriteSheet;
import com.zalrovex.lib.util.AssetFiles;
import com.zalrovex.lib.view.ViewManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Static state and helpers shared by the game: feature flags, rendering
 * helpers, caches and platform hooks.
 */
public final class GameUtil {

    // ─── Core fields ─────────────────────────────────────────────────────

    /** The batch every open form is drawn with. */
    public static SpriteBatch spriteBatch;

    /**
     * The public static fields here are shared by the whole game. They are assigned by the
     * activity, the loaders or the callers, not by this class.
     */
    public static ShapeRenderer shapeRenderer;

    public static ViewController platformAdapter;

    /** Font generator for the system font */
    public static FreeTypeFontGenerator fontFace;

    public static float screenScaleX;

    public static float screenScaleY;

    // ─── Collection fields ───────────────────────────────────────────────

    public static final TweenManager tweenManager = TweenSupport.createManager();

    /** The textures made from loaded images, by image name. */
    public static final ObjectMap loadedTextures = new ObjectMap();

    /** Images read by a loader, by name, waiting for the GL thread to make their textures. */
    public static final ObjectMap pendingPixmaps = new ObjectMap();

    /** The number of texture sets holding each image, by image name (RefCountedEntry). */
    public static final ObjectMap textureRefs = new ObjectMap();

    /** Texture sets whose images are read, told onLoaded once their textures are made. */
    public static final Array pendingSets = new Array();

    public static final Array fontRegions = new Array();

    /** Bitmap fonts from the "font/" folder, keyed by file name */
    public static final ObjectMap fontCache = new ObjectMap(5);

    /**
     * Set outside this class.
     */
    public static Class formClass;

    /** Name of the form shown on pause */
    public static String pauseFormName = "pause";

    // ─── Platform abstraction fields ────────────────────────────────────

    public static FileProvider fileProvider;

    // Feature flag bits
    private static short flags = 0x0201;


    /**
     * Clears the pending pause form flag (64).
     */
    public static final void clearPauseFlag() {
        // Clears only bit 64; other pending flags stay.
        clearFlag(64);
    }

    /**
     * Sets flag bits.
     */
    public static final void setFlag(int flag) {
        // Takes masks; setFlag(4 | 8) sets both bits. The cast keeps only the low 16 bits, so
        // values above 0xFFFF are dropped.
        flags = (short) (flags | flag);
    }

    /**
     * Flushes the batch and removes the clip started by beginClip.
     */
    public static void resetRenderState(SpriteBatch batch) {
        // Call once for each beginClip.
        batch.flush();
        batch.end();
        ScissorStack.popScissors();
        batch.begin();
    }

    /**
     * Clips the following drawing to the given rectangle.
     *
     * @throws RuntimeException if the clip rectangle is invalid
     */
    public static void beginClip(SpriteBatch batch, float x, float y, float width, float height) {
        // The rectangle's y passes through AssetFiles.flipY together with the height before the
        // scissors are computed against GameLoop.camera.
        batch.end();
        batch.begin();
        Rectangle scissors = new Rectangle();
        Rectangle bounds = new Rectangle(x,
                AssetFiles.flipY(y, height),
                width, height);
        ScissorStack.calculateScissors(GameLoop.camera,
                batch.getTransformMatrix(), bounds, scissors);

        // pushScissors returns false when the computed area is zero; the message then carries the
        // inputs and both rectangles.
        if (!ScissorStack.pushScissors(scissors)) {
            throw new RuntimeException("oh, no! clip is invalid that x "
                    + x + " y " + y + " width " + width + " height " + height
                    + " bounds " + bounds.toString() + " scissors " + scissors.toString());
        }
    }

    /**
     * Marks a pause form as pending; the first parameter, if any, names the form,
     * otherwise "pause" is used.
     */
    public static final void pauseWithForm(String... params) {
        // Without a parameter the name is reset to "pause", so an earlier custom name does not
        // carry over.
        GameUtil.setFlag(64);
        if (params.length > 0)
            pauseFormName = params[0];
        else
            pauseFormName = "pause";
    }

    /**
     * Opens the pause form.
     */
    public static final void showPauseForm() {
        ViewManager.open(null, pauseFormName);
    }

    /**
     * Clears flag bits.
     */
    public static final void clearFlag(int flag) {
        // Takes masks; clearFlag(4 | 8) clears both bits.
        flags = (short) (flags & ~flag);
    }

    /**
     * Opens the pause form and asks the listener to show the banner ad.
     */
    public static final void showPauseAndReset() {
        showPauseForm();
        // GameLoop.listener must already be set.
        GameLoop.listener.showAdBanner();
    }

    /**
     * Returns whether any of the given flag bits is set.
     */
    public static final boolean isFlagSet(int flag) {
        // True if any bit of the mask is set, not all; isFlagSet(30) is true when only 16 is set.
        return (flags & flag) != 0;
    }

    /**
     * Enables alpha blending.
     */
    public static final void enableBlend() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(
                GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Loads the bitmap fonts from the "font/" folder and the system font generator.
     */
    public static void loadFonts() {
        FileHandle fontDir = Gdx.files.internal("font/");
        for (FileHandle f : fontDir.list()) {
            if (f.extension().length() == 0) {
                fontCache.put(f.name(),
                        new BitmapFont(f));
            }
        }
        // Uses DroidSansFallback.ttf when the check on it passes, otherwise DroidSans.ttf, which
        // is not checked.
        if (Gdx.files.absolute(
                "/system/fonts/DroidSansFallback.ttf").exists()) {
            fontFace = new FreeTypeFontGenerator(
                    Gdx.files.absolute(
                            "/system/fonts/DroidSansFallback.ttf"));
        } else {
            fontFace = new FreeTypeFontGenerator(
                    Gdx.files.absolute(
                            "/system/fonts/DroidSans.ttf"));
        }
    }

    /**
     * Starts loading the named sprite sheets; their textures stay cached.
     */
    public static void preload(String[] sheets) {
        for (String sheet : sheets) {
            SpriteSheet.get(sheet);
        }
    }

    /**
     * Starts the loader thread.
     */
    public static void startLoader() {
        // Each call starts a new thread, so two calls run onLoad twice, concurrently.
        LoaderThread thread = new LoaderThread();
        thread.start();
    }

    /**
     * Runs the task once after the delay, on a daemon timer thread of its own that ends once the
     * task has run.
     */
    public static void schedule(final TimerTask task, long delay) {
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, delay);
    }

}
