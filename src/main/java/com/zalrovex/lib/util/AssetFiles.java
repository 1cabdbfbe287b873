package com.zalrovex.lib.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zalrovex.lib.GameConfig;

/**
 * The game's asset files (src/main/assets) and the y flip between the virtual y-down screen and
 * GL's y-up one.
 */
public final class AssetFiles {

    private AssetFiles() {
    }

    /**
     * Type 2 is raw/&lt;name&gt;, type 7 sheet/&lt;name&gt;; any other type (12: a path that already
     * holds its folder) is the name as given.
     */
    public static FileHandle open(String name, byte type) {
        switch (type) {
            case 2:
                return Gdx.files.internal("raw/" + name);
            case 7:
                return Gdx.files.internal("sheet/" + name);
            default:
                return Gdx.files.internal(name);
        }
    }

    /** The UTF-8 text of data/&lt;name&gt;. */
    public static String readText(String name) {
        return Gdx.files.internal("data/" + name).readString("UTF-8");
    }

    /** The GL (y-up) y of the bottom of a box whose top is at y (y-down) and whose height is h. */
    public static float flipY(float y, float h) {
        return GameConfig.CONF_SCREEN_HEIGHT - y - h;
    }
}
