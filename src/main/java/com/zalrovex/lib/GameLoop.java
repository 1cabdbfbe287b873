package com.zalrovex.lib;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalrovex.lib.loading.Loadable;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.view.ViewManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The game's libGDX application and input processor. create() starts the game: settings, camera
 * and batch, fonts, the splash or loading form and the loader thread; once loading is done the
 * main form opens. render() uploads the loaded images, steps the tweens and draws the open forms.
 * Touches go to the top form in screen pixels; the views scale them with GameUtil.screenScaleX/Y.
 */
public class GameLoop implements ApplicationListener, InputProcessor {
    public static GameListener listener;
    public static OrthographicCamera camera;
    /** Set by the loader thread once the listener's onLoad has returned. */
    static volatile boolean loaded;

    /** The game's GameConfig class, whose CONF_ values replace the engine's. */
    private final Class gameClass;
    private HualeActivity activity;

    public GameLoop(Class gameClass, HualeActivity activity) {
        this.gameClass = gameClass;
        setActivity(activity);
    }

    public void setActivity(HualeActivity activity) {
        this.activity = activity;
        listener = activity;
    }

    @Override
    public void create() {
        copyConfig();
        listener.onPrepare();
        GameConfig.loadConfig();
        camera = new OrthographicCamera();
        camera.setToOrtho(false, GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT);
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        GameUtil.spriteBatch = new SpriteBatch();
        GameUtil.shapeRenderer = new ShapeRenderer();
        GameUtil.loadFonts();
        ViewManager.openView(null, GameUtil.isFlagSet(1) ? GameConfig.CONF_SPLASH_FORM_NAME
                : GameConfig.CONF_LOADING_FORM, false);
        loaded = false;
        GameUtil.startLoader();
        Gdx.input.setInputProcessor(this);
    }

    /** Copies each public static CONF_ field of the game's class to the engine's field of that name. */
    private void copyConfig() {
        for (Field field : this.gameClass.getFields()) {
            if (!field.getName().startsWith("CONF_") || !Modifier.isStatic(field.getModifiers()))
                continue;
            try {
                GameConfig.class.getField(field.getName()).set(null, field.get(null));
            } catch (NoSuchFieldException e) {
                // a setting of the game only
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        GameUtil.screenScaleX = (float) GameConfig.CONF_SCREEN_WIDTH / width;
        GameUtil.screenScaleY = (float) GameConfig.CONF_SCREEN_HEIGHT / height;
    }

    @Override
    public void render() {
        synchronized (GameUtil.pendingPixmaps) {
            ObjectMap.Entries entries = GameUtil.pendingPixmaps.entries();
            while (entries.hasNext()) {
                ObjectMap.Entry entry = entries.next();
                GameUtil.loadedTextures.put(entry.key, new Texture((Pixmap) entry.value));
                ((Pixmap) entry.value).dispose();
            }
            GameUtil.pendingPixmaps.clear();
            for (int i = 0; i < GameUtil.pendingSets.size; i++)
                ((Loadable) GameUtil.pendingSets.get(i)).onLoaded();
            GameUtil.pendingSets.clear();
        }
        GameUtil.tweenManager.update(Gdx.graphics.getDeltaTime());
        if (loaded) {
            loaded = false;
            ViewManager.openView(null, GameConfig.CONF_MAIN_FORM_NAME, false);
            listener.onGameReady();
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        SpriteBatch batch = GameUtil.spriteBatch;
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        GameUtil.enableBlend();
        ViewManager.draw(batch);
        batch.end();
    }

    /** The game's own listener hears the pause and resume of the application. */
    @Override
    public void pause() {
        if (this.activity.listener != this.activity)
            this.activity.listener.onPause();
    }

    @Override
    public void resume() {
        if (this.activity.listener != this.activity)
            this.activity.listener.onResume();
    }

    @Override
    public void dispose() {
        GameUtil.spriteBatch.dispose();
        GameUtil.shapeRenderer.dispose();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        Actor form = ViewManager.top();
        return form != null && form.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        Actor form = ViewManager.top();
        return form != null && form.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        Actor form = ViewManager.top();
        return form != null && form.touchDragged(x, y, pointer);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
