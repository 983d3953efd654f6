/*
 * Static access to the "pref_rate" preference file, with writers for the open count and the late
 * flag.
 */
package app.rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate prompt's preference file, shared with com.lib.rate.RateDialogAct.
 */
public final class RateHelper {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pref_rate", Context.MODE_PRIVATE);
    }

    /**
     * Each write uses apply(), so the value is updated in memory at once and written to disk in
     * the background.
     */
    public static void setOpenCount(Context context, int count) {
        prefs(context).edit().putInt("pref_rate_open", count).apply();
    }

    public static void setLateFlag(Context context, boolean late) {
        prefs(context).edit().putBoolean("pref_rate_late", late).apply();
    }
}
