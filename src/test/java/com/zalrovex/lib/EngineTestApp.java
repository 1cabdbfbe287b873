/*
 * Sets up a bare libGDX activity and the shared engine state that the engine tests need. start
 * builds the activity through Device.setup. It then wraps Gdx.files so internal paths resolve
 * under the test resource folder, fixes a 480 by 854 virtual screen at unit scale, and installs a
 * file provider over the app's private files. upload drains the pixmaps and loadable sets queued
 * in GameUtil on the calling thread, so tests call it after loading images and before drawing.
 */
package com.zalrovex.lib;

import android.content.Context;
import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalrovex.device.Device;
import com.zalrovex.lib.loading.Loadable;
import com.zalrovex.lib.storage.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;

/**
 * A bare libGDX activity for the engine's tests, on the device stand-in. Its internal files are
 * read from src/test/resources/engine; private files are the app's.
 */
public class EngineTestApp extends AndroidApplication {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // The adapter is empty: the activity only needs libGDX initialised so the Gdx statics
        // exist, and it renders nothing of its own.
        initialize(new ApplicationAdapter() { }, new AndroidApplicationConfiguration());
    }

    public static Device start() {
        Device device = Device.setup(EngineTestApp.class);
        // The real Files is captured before replacing it, so the proxy delegates to it; reading
        // Gdx.files inside the lambda would recurse into the proxy itself.
        Files files = Gdx.files;
        // Only calls named internal are redirected: args[0] is joined to the resource folder and
        // opened as an absolute handle, so internal("sheet/test.json") reads
        // src/test/resources/engine/sheet/test.json under the working directory. Every other
        // method goes to the real Files.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> method.getName().equals("internal")
                        ? files.absolute(new File("src/test/resources/engine", (String) args[0]).getAbsolutePath())
                        : method.invoke(files, args));
        // These engine statics are fixed after setup, so layout and touch math work on a 480x854
        // virtual screen at scale 1.
        GameConfig.CONF_SCREEN_WIDTH = 480;
        GameConfig.CONF_SCREEN_HEIGHT = 854;
        GameUtil.screenScaleX = 1;
        GameUtil.screenScaleY = 1;
        // Called last, so that tests which persist data find the provider already in place.
        usePrivateFiles();
        return device;
    }

    /** GameUtil.fileProvider over the app's private files, as FileAccess gives it. */
    public static void usePrivateFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // Prefs reads and writes a private file under this name, as PrefsTest checks.
        GameConfig.CONF_DATA_FILE = "CandyCrush";
        GameUtil.fileProvider = new FileProvider() {
            public FileOutputStream openOutput(String name) {
                try {
                    // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file. A failure
                    // returns null instead of throwing, so the caller has to handle a missing
                    // stream.
                    return context.openFileOutput(name, 0);
                } catch (Exception e) {
                    return null;
                }
            }

            public FileInputStream openInput(String name) {
                try {
                    // Returns null when the file does not exist yet, because openFileInput throws
                    // FileNotFoundException, as it does on a first run.
                    return context.openFileInput(name);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    /** What the GL thread does each frame first: loaded images become textures. */
    public static void upload() {
        // The lock covers both collections, so an entry added under the same lock cannot slip in
        // between an upload and its clear.
        synchronized (GameUtil.pendingPixmaps) {
            for (ObjectMap.Entry entry : (ObjectMap.Entries<?, ?>) GameUtil.pendingPixmaps.entries()) {
                // Each queued pixmap becomes a texture under the same key; the raw Entry type is
                // used because the map's entries are untyped here.
                GameUtil.loadedTextures.put(entry.key, new Texture((Pixmap) entry.value));
            }
            GameUtil.pendingPixmaps.clear();
            // Sets are told they are loaded only after every texture exists, so onLoaded can look
            // its images up in loadedTextures.
            for (Object loadable : GameUtil.pendingSets) {
                ((Loadable) loadable).onLoaded();
            }
            GameUtil.pendingSets.clear();
        }
    }
}
