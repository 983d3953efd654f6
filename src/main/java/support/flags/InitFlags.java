/*
 * Keeps first-run boolean flags in the private "water_preference" preferences of the application
 * context held by WaterApp, and forwards content provider calls through that same context. Each
 * setter writes one key with commit(), which writes synchronously, so the value is stored when the
 * setter returns.
 */
package support.flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.tellevik.water.remender.drink.WaterApp;

/**
 * First-run flags in "water_preference", and a content provider call.
 */
public class InitFlags {

    /**
     * Passes null as the call's string argument and returns the provider's reply Bundle as it
     * comes.
     */
    public static Bundle callProvider(Uri uri, String method, Bundle extras) {
        return WaterApp.appContext.getContentResolver().call(uri, method, null, extras);
    }

    /**
     * Whether setup is still pending; true on a fresh install.
     */
    public static boolean isSetupPending() {
        return prefs().getBoolean("water_setup_pending", true);
    }

    public static void setInitializeLanguage(boolean value) {
        prefs().edit().putBoolean("water_initialize_language", value).commit();
    }

    public static void setSetupPending(boolean value) {
        prefs().edit().putBoolean("water_setup_pending", value).commit();
    }

    public static void setInitializeReset(boolean value) {
        prefs().edit().putBoolean("water_initialize_reset", value).commit();
    }

    private static SharedPreferences prefs() {
        return WaterApp.appContext.getSharedPreferences("water_preference", Context.MODE_PRIVATE);
    }
}
