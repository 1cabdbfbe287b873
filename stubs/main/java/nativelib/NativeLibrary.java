// Stand-in for the SDK's native library, which cannot be had here. NativeLibLoader calls these
// static methods by name. It keeps no game list, starts and stops MyService, and does nothing on
// the service's start and create.
package nativelib;

import android.content.Context;
import android.content.Intent;

import com.valvolia.service.MyService;

import org.json.JSONObject;

public final class NativeLibrary {

    public static JSONObject cachedGameList() {
        return new JSONObject();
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
