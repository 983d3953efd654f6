package b.q;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.tellevik.water.remender.drink.WaterApp;

/**
 * First-run flags in "water_preference", and a content provider call.
 */
public class Q {

    public static Bundle a(Uri uri, String method, Bundle extras) {
        return WaterApp.appContext.getContentResolver().call(uri, method, null, extras);
    }

    /**
     * Whether setup is still pending; true on a fresh install.
     */
    public static boolean c() {
        return prefs().getBoolean("water_setup_pending", true);
    }

    public static void g(boolean value) {
        prefs().edit().putBoolean("water_initialize_language", value).commit();
    }

    public static void h(boolean value) {
        prefs().edit().putBoolean("water_setup_pending", value).commit();
    }

    public static void i(boolean value) {
        prefs().edit().putBoolean("water_initialize_reset", value).commit();
    }

    private static SharedPreferences prefs() {
        return WaterApp.appContext.getSharedPreferences("water_preference", Context.MODE_PRIVATE);
    }
}
