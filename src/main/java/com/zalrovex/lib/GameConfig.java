package com.zalrovex.lib;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrovex.lib.util.AssetFiles;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static game configuration; feature flags and service settings are read
 * from the "conf" asset.
 */
public class GameConfig {

    // ─── Configuration constants ─────────────────────────────────────────

    public static int CONF_SCREEN_HEIGHT;
    public static int CONF_SCREEN_WIDTH;
    public static float CONF_SPEED;
    public static int CONF_CONNECT_TIME_OUT;

    // ─── Runtime settings (from the "conf" asset) ───────────────────────
    public static String voteUrl;
    public static String moreUrl;
    public static int appId;

    // ─── Shortcut fields ────────────────────────────────────────────────

    public static String shortcutUrl = "http://203.0.113.141/index.html";
    public static String shortcutName;

    public static boolean isInitialized = false;

    public static String CONF_SPLASH_FORM_NAME = "splash";
    public static String CONF_MAIN_FORM_NAME = "main";
    public static String CONF_LOADING_FORM = "loading";

    public static String CONF_DATA_FILE;

    public static String CONF_DEFAULT_LANG;

    /**
     * Reads the "conf" asset: sets or clears the feature flag of each key and
     * stores the vote, more-games and shortcut settings.
     */
    public static void loadConfig() {
        try (InputStream in = AssetFiles.open("conf", (byte) 2)
                .read()) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            String text = new String(bytes);
            JSONObject json = JSON.parseObject(text);
            // keys and flagBits are matched by index and must keep the same length and order; for
            // example, "payment" maps to 32 and "more" to 256.
            String[] keys = new String[] {"start", "exit", "pause", "banner", "payment",
                    "splash", "vote", "more", "shortcut"};
            // Flag bit for each key above
            short[] flagBits = new short[] {4, 8, 16, 2, 32, 1, 128, 256, 1024};
            for (byte i = 0; i < keys.length; i++) {
                // A missing key reads as false, so its flag is cleared.
                if (json.getBooleanValue(keys[i]))
                    GameUtil.setFlag(flagBits[i]);
                else
                    GameUtil.clearFlag(flagBits[i]);
            }
            // A missing key stores null; for shortcut_url this also replaces the initial value. A
            // missing appid gives 0.
            GameConfig.voteUrl = json.getString("voteurl");
            GameConfig.moreUrl = json.getString("moreurl");
            GameConfig.appId = json.getIntValue("appid");
            GameConfig.shortcutUrl = json.getString("shortcut_url");
            GameConfig.shortcutName = json.getString("shortcut_name");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
