/*
 * Loads the app's runtime settings from a JSON asset into public static fields that other code
 * reads directly. Each field starts with a built-in value; loadConfig overwrites it from the file,
 * often falling back to a default when a key is missing. Fields are assigned one by one, so an
 * exception stops the load partway, leaving earlier fields updated and later ones unchanged. The
 * method should run before code reads these fields.
 */
package com.valvolia.config;

import android.content.Context;
import android.os.Environment;

import com.valvolia.utils.PluginUtils;

import java.io.InputStream;

import org.json.JSONObject;

public final class AppConfig {
    public static int CONF_APPID = 0;
    public static String CONF_PLATFORM = "android";
    public static String CONF_PUSH_URL =  "http://www.sdkhost.example/mobile/push.php";
    public static int CONF_PUSH_VERSION = 1;

    public static int[] CONF_ADINFO = { 0, 0, 0, 0 };

    public static String hiadUrl = "http://www.sdkhost.example/mobile/hiads.php";
    public static String errorUrl = "file:///android_asset/html/invalid.html";
    public static String marketPrefix = "market://";
    public static String marketHttpUrl = "https://play.google.com/store/apps/";
    public static String psPackageName = "com.android.vending";
    /**
     * Starts at 30000, but after a successful load a missing "timeout" key gives 60000, not this
     * value.
     */
    public static int timeout = 1000 * 30;
    public static String inactiveUrl = "http://sdkhost.example/mobile/inactive.php";

    public static boolean moreIn = true;
    public static boolean hasHiad = true;
    public static boolean hasHp = false;
    public static boolean acceptEnabled = false;
    public static boolean hasRank = false;
    public static boolean startEnabled = false;
    public static boolean exitEnabled = false;
    public static boolean pauseEnabled = false;
    public static boolean bannerEnabled = false;
    public static boolean hasGs = false;
    public static byte bannerType = 0;

    public static boolean paymentEnabled = false;
    public static boolean freeCoinEnabled = false;
    public static int sleepTime = 86400;

    public static String rankUrl = null;
    public static String rankApiUrl = null;
    public static String moreUrl = null;
    public static JSONObject shareInfo = null;
    public static String localIndexUrl = null;

    /**
     * Reads the whole "raw/conf" asset into one buffer sized by available() and parses it as a
     * single JSON object. All failures, including a missing asset or bad JSON, are only printed.
     */
    public static void loadConfig(Context ctx) {
        try (InputStream is = ctx.getAssets().open("raw/conf")) {
            byte[] buff = new byte[is.available()];
            is.read(buff);
            // Decodes with the platform's default charset.
            String text = new String(buff);
            JSONObject jo = new JSONObject(text);
            // getString throws when "error_url" is absent, which skips every setting below it.
            errorUrl = jo.getString("error_url");
            marketPrefix = jo.optString("market", marketPrefix);
            marketHttpUrl = jo.optString("mk_http", marketHttpUrl);
            psPackageName = jo.optString("ps_pkg_name", psPackageName);
            timeout = jo.optInt("timeout", 1000 * 60);
            CONF_PLATFORM = jo.optString("platform", "android");
            hiadUrl = jo.optString("hiad_url", hiadUrl);
            // These flags are true only for the exact integer 1; for example, "has_hiad": 2 gives
            // false, and a missing key uses the given default.
            hasHiad = (jo.optInt("has_hiad", 1) == 1);
            hasHp = (jo.optInt("has_hp", 1) == 1);
            acceptEnabled = (jo.optInt("accept", 1) == 1);
            startEnabled = (jo.optInt("start", 1) == 1);
            exitEnabled = (jo.optInt("exit", 1) == 1);
            pauseEnabled = (jo.optInt("pause", 0) == 1);
            // The int is narrowed to a byte before the sign test. For example, 3 enables the
            // banner, while 200 becomes -56 and leaves it disabled.
            bannerType = (byte) jo.optInt("banner", 0);
            bannerEnabled = (bannerType > 0);
            hasGs = (jo.optInt("has_gs", 0) == 1);
            CONF_PUSH_URL = jo.optString("hp_url", CONF_PUSH_URL);
            CONF_PLATFORM = jo.optString("platform", CONF_PLATFORM);
            CONF_APPID = jo.optInt("appid", CONF_APPID);
            inactiveUrl = jo.optString("inactive", inactiveUrl);
            hasRank = (jo.optInt("has_rank", 0) == 1);
            // After a load that gets this far, these URLs are empty strings, not null, when their
            // keys are missing.
            rankUrl = jo.optString("rank_url", "");
            rankApiUrl = jo.optString("rank_api_url", "");
            moreUrl = jo.optString("moreurl", "");
            moreIn = (jo.optInt("more_in", 1) == 1);
            shareInfo = jo.has("share") ? jo.getJSONObject("share") : new JSONObject();
            // Any nonzero value enables the feature; without the key, the previous value is kept.
            freeCoinEnabled = jo.has("freecoin") ? (jo.getInt("freecoin") != 0) : freeCoinEnabled;
            paymentEnabled = jo.has("payment") ? (jo.getInt("payment") != 0) : paymentEnabled;
            CONF_PUSH_VERSION = jo.has("version") ? jo.getInt("version") : CONF_PUSH_VERSION;
            sleepTime = jo.has("sleep") ? jo.getInt("sleep") : sleepTime;

            // Uses CONF_PLATFORM as set above, so it has to come after the platform lines. It also
            // depends on the external storage path and the language from PluginUtils.
            localIndexUrl = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/.more/" + CONF_PLATFORM
                    + "/" + PluginUtils.lang(ctx) + "/index.html";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
