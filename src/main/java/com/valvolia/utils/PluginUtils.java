/*
 * Static helpers for an Android app: choosing a storage root, reading device and locale details,
 * checking installed store apps and connectivity, hashing strings, opening links or store pages,
 * and showing toasts and dialogs on the UI thread. Two pieces of static state are shared.
 * lang(Context) works out the language once and reuses it. println fills a log buffer that
 * printlnFinished appends to a file on external storage and then empties.
 */
package com.valvolia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.valvolia.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PluginUtils {

    /**
     * Null until the first lang(Context) call; after that it holds the chosen code and later
     * Context arguments are not read.
     */
    static String cachedLang = null;

    /**
     * Lines waiting for printlnFinished; null when nothing is pending, and only touched inside the
     * class-locked println methods.
     */
    static ArrayList logBuffer = null;

    public static String autoSetRootPath(Context c, String projName) {
        String rootPath = "";

        // With external storage mounted the root gets a project folder, so projName "game" gives
        // the external path plus "/game/"; otherwise the private files directory is used and
        // projName is ignored.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // SD card
            rootPath = Environment.getExternalStorageDirectory().getPath() + "/" + projName + "/";
            (new File(rootPath)).mkdirs();
        } else {
            // internal memory
            rootPath = c.getFilesDir().getPath() + "/";
        }

        return rootPath;
    }

    public static HashMap getPhoneInfo(Context app) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        HashMap info = new HashMap(6);
        // A null subscriber id is stored as an empty string; the other two values go in exactly as
        // the system returns them.
        info.put("imsi", tm.getSubscriberId() == null ? "" : tm.getSubscriberId());
        info.put("imei", tm.getDeviceId());
        info.put("android_id", Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));

        return info;
    }

    public static boolean hasAmazon(Context context) {
        return hasPackage(context, "com.amazon.venezia");
    }

    public static boolean hasGooglePlay(Context context) {
        return hasPackage(context, "com.android.vending");
    }

    public static boolean hasPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package surfaces as NameNotFoundException, so the catch is the usual false
            // path.
            if (pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES) != null)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        // With no active network the info is null, which reads as offline.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static String lang() {
        String lang = Locale.getDefault().getLanguage();
        // zh_CN gives "zh-CN" and any other Chinese locale, such as zh_HK, gives "zh-TW"; other
        // languages come back bare, such as "fr".
        if (lang.equals("zh"))
            lang = "zh-" + (Locale.getDefault().getCountry().equals("CN") ? "CN" : "TW");

        return lang;
    }

    public static String lang(Context c) {
        if (cachedLang == null) {
            // The asset lists the supported codes; it is lower-cased and matched with contains, so
            // any substring hit counts.
            try (InputStream in = c.getAssets().open("raw/lang")) {

                final int len = in.available();
                final byte[] buf = new byte[len];
                in.read(buf);

                cachedLang = (new String(buf)).toLowerCase();
            } catch (IOException e) {
                e.printStackTrace();
                cachedLang = "en";
            }

            // Country beats language: with the list "en,fr,de" and locale fr_CA, "ca" is not
            // found, then "fr" is, giving "fr"; a locale matching neither gives "en".
            String country = Locale.getDefault().getCountry().toLowerCase();
            if (!country.isEmpty() && cachedLang.contains(country))
                cachedLang = country;
            else {
                String lang = Locale.getDefault().getLanguage().toLowerCase();
                if (cachedLang.contains(lang))
                    cachedLang = lang;
                else
                    cachedLang = "en";
            }
        }
        return cachedLang;
    }

    public static void loadUrl(Context c, String url) {
        c.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String md5(String s) {
        String code;

        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // JCA algorithm names ignore case; input bytes come from the platform default charset.
            byte[] md5 = md.digest(s.getBytes());
            StringBuilder sb = new StringBuilder(md5.length << 1);
            for (int i = 0; i < md5.length; i++) {
                // Each byte becomes two lowercase hex digits, high nibble first; the mask strips
                // sign extension, so byte 0xA3 (-93) shifted is -6, masked 10, written "a" then
                // "3".
                sb.append(Character.forDigit((md5[i] >> 4) & 0xF, 16));
                sb.append(Character.forDigit((md5[i] & 0xF), 16));
            }

            code = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns this fixed string instead of a 32-digit hash.
            code = "1111111sample111111";
        }

        return code;
    }

    public static void println(String msg) {
        // This form always flushes, so each line reaches the log file at once.
        println(msg, true);
    }

    public static synchronized void println(String msg, boolean... sync) {
        if (logBuffer == null)
            logBuffer = new ArrayList();
        logBuffer.add(System.currentTimeMillis() + " : " + msg + "\n");

        // With no flag or false the line waits in the buffer for a later flushing call or
        // printlnFinished.
        if (sync.length > 0 && sync[0])
            printlnFinished();

        System.out.println("[SampleSdk] >> " + msg);
    }

    public static synchronized void printlnFinished() {
        if (logBuffer != null) {
            try {
                new File(Environment.getExternalStorageDirectory() + "/.samplegames").mkdirs();
                // true opens the file for appending, so lines from earlier runs are kept.
                FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/.samplegames/.log"), true);
                for (String log : (ArrayList<String>) logBuffer)
                    fos.write(log.getBytes());
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // The buffer is dropped whether or not the write succeeded, so no line is written
                // twice and failed lines are not retried.
                logBuffer = null;
            }
        }
    }

    public static void rate(Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);

        String path = context.getPackageName();

        // When the chosen store's app is installed its own scheme is used and setPackage sends the
        // intent straight to it; otherwise a web address opens in whatever handles it.
        if (AppConfig.CONF_PLATFORM.equals("android")) {
            if (hasGooglePlay(context)) {
                path = "market://details?id=" + path;
                i.setPackage("com.android.vending");
            } else {
                path = "https://play.google.com/store/apps/details?id=" + path;
            }
        } else if (AppConfig.CONF_PLATFORM.equals("amazon")) {
            if (hasAmazon(context)) {
                path = "amzn://aps/android?p=" + path;
                i.setPackage("com.amazon.venezia");
            } else {
                path = "http://www.amazon.com/gp/mas/dl/android?s=" + path;
            }
        }

        i.setData(Uri.parse(path));

        context.startActivity(i);
    }

    public static void toast(final Activity a, final String msg, final boolean longTime) {
        // A thread with no Looper can't show a toast, so the call is posted to the UI thread; a
        // thread with a Looper shows it directly.
        if (Looper.myLooper() == null) {
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(a, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(a, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void alert(final Activity a, final String title, final String... msg) {
        if (Looper.myLooper() == null) {
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The messages appear as list items with no click handler, and Ok only
                    // dismisses the dialog.
                    new AlertDialog.Builder(a).setTitle(title).setItems(msg, null).setPositiveButton("Ok", null).create().show();
                }
            });
        } else
            new AlertDialog.Builder(a).setTitle(title).setItems(msg, null).setPositiveButton("Ok", null).create().show();
    }

}
