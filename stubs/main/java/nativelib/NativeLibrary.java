// Stand-in for the SDK's native library, which cannot be had here. NativeLibLoader calls these
// static methods by name. Its game list is the data file gamelist.json beside it (each game's entry
// under its app id); it starts and stops MyService, and does nothing on the service's start and create.
package nativelib;

import android.content.Context;
import android.content.Intent;

import com.valvolia.service.MyService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class NativeLibrary {

    public static JSONObject cachedGameList() throws IOException, JSONException {
        try (InputStream in = NativeLibrary.class.getResourceAsStream("gamelist.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static void onReceive(Context context, Intent intent, Class service) {
        context.startService(new Intent(context, service));
    }

    public static void onServiceCreate(Context context, Class service) {
    }

    public static void onServiceStart(Context context, Intent intent, Class config, boolean sleptEnough) {
    }

    public static Object startService(Context context, boolean keepAlive) {
        return context.startService(new Intent(context, MyService.class));
    }

    public static Boolean stopService(Context context) {
        context.stopService(new Intent(context, MyService.class));
        return Boolean.TRUE;
    }
}
