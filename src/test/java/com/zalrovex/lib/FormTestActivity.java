package com.zalrovex.lib;

import android.os.Bundle;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalrovex.device.Device;
import com.zalrovex.lib.scene.Actor;
import com.zalrovex.lib.scene.ViewController;
import com.zalrovex.lib.view.BaseView;
import com.zalrovex.lib.view.ViewManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A HualeActivity started the way the game starts, for the tests of the game loop and the forms:
 * a recording controller and listener, and internal files read from src/test/resources/engine.
 */
public class FormTestActivity extends HualeActivity {
    /** What the controller and the listener heard, in order. */
    public static final List<String> heard = new ArrayList<String>();

    /** The game's settings class; its CONF_ values replace the engine's. */
    public static class Config {
        public static final int CONF_SCREEN_WIDTH = 480;
        public static final int CONF_SCREEN_HEIGHT = 854;
        public static final String CONF_MAIN_FORM_NAME = "home";
        public static final String CONF_DATA_FILE = "FormTest";
    }

    public static class Controller extends ViewController {
        @Override
        public Actor createView(Actor parent, String widget) {
            heard.add("create " + widget + " in " + (parent == null ? null : parent.name));
            return widget.equals("Panel") ? new Panel(parent) : null;
        }

        @Override
        public void onViewLoaded(Actor root) {
            heard.add("loaded " + root.name + " " + root.viewId);
        }

        @Override
        protected boolean onButtonEvent(byte event) {
            heard.add("event " + event + " of " + root.name);
            return true;
        }
    }

    public static class Panel extends BaseView {
        public Panel(Actor parent) {
            super(parent);
        }

        @Override
        protected void onShow() {
            super.onShow();
            heard.add("show " + this.name + " with " + findActor("ok").name);
        }
    }

    public static class Listener implements GameListener {
        @Override
        public void onPrepare() {
            heard.add("prepare");
        }

        @Override
        public void loadSounds() {
            heard.add("sounds");
        }

        @Override
        public void onGameReady() {
            heard.add("ready");
        }
    }

    /** Starts the activity on the device stand-in and draws frames until the main form is open. */
    public static Device start() throws InterruptedException {
        Device device = Device.setup(FormTestActivity.class);
        waitForMainForm(device);
        return device;
    }

    /** The loader thread runs on its own; the main form opens on the frame after it ends. */
    public static void waitForMainForm(Device device) throws InterruptedException {
        for (int i = 0; i < 100 && !Config.CONF_MAIN_FORM_NAME.equals(ViewManager.top().name); i++) {
            Thread.sleep(10);
            device.frame();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        heard.clear();
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        startGame(Config.class, Controller.class, new Listener(), new AndroidApplicationConfiguration());
    }

    /** libGDX sets Gdx.files here; the game loop starts after it, on the first surface. */
    @Override
    public void onResume() {
        super.onResume();
        Files files = Gdx.files;
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("internal")
                        ? files.absolute(new File("src/test/resources/engine", (String) args[0]).getAbsolutePath())
                        : method.invoke(files, args));
    }

    @Override
    public void onSuccess(int code, Object... params) {
    }

    @Override
    public void onFailure(int code, Object... params) {
    }

    @Override
    public void onCancel(int code, Object... params) {
    }

    @Override
    public void onTimesOut(int code, Object... params) {
    }

    @Override
    public void onResult(int coins) {
    }
}
