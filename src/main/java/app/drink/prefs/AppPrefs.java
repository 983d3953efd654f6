/*
 * Every accessor opens the same private preference file through WaterApp.appContext, so that
 * context must be set before the first call. Getters fall back to fixed defaults when a key is
 * unset, and setters write with apply(), which updates the in-memory values at once and the file
 * in the background. The format helpers convert the stored metric values only for display,
 * switching on unit code 100, and getReminderSchedule builds a default schedule from the wake-up
 * and bed times when none is stored.
 */
package app.drink.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

/**
 * The app settings, all in one preference file. Volumes in ml, weight in kg, times of day as ms
 * from midnight.
 */
public class AppPrefs {
    /**
     * Millilitres per fluid ounce; toDisplayUnit divides by it, so 500 ml becomes 16.9, shown as
     * 17.
     */
    private static final float ML_PER_FL_OZ = 29.5735f;
    public static final float LBS_PER_KG = 2.2046225f;

    public static SharedPreferences getPrefs() {
        return WaterApp.appContext.getSharedPreferences("water_reminder_prefs", Context.MODE_PRIVATE);
    }

    public static float getDrinkTarget() {
        return getPrefs().getFloat("PREF_DRINK_TARGET", 2000f);
    }

    public static void setDrinkTarget(float ml) {
        getPrefs().edit().putFloat("PREF_DRINK_TARGET", ml).apply();
    }

    /**
     * ml converted to the capacity unit, rounded, with the unit name when withUnit is true.
     */
    public static String formatVolume(float ml, boolean withUnit) {
        // Math.round on a float gives an int, so the label has no decimals; 2000 ml in fluid
        // ounces is 67.63, shown as 68.
        String text = String.valueOf(Math.round(toDisplayUnit(ml)));
        return withUnit ? text + " " + getUnitName() : text;
    }

    public static float toDisplayUnit(float ml) {
        // Only code 100 selects fluid ounces; the default 101 and any other value keep ml
        // unchanged.
        return getCapacityUnit() == 100 ? ml / ML_PER_FL_OZ : ml;
    }

    public static String getUnitName() {
        return WaterApp.appContext.getString(getCapacityUnit() == 100 ? R.string.unit_fl_oz : R.string.unit_ml);
    }

    public static int getCapacityUnit() {
        return getPrefs().getInt("PREF_CAPACITY", 101);
    }

    public static void setCapacityUnit(int unit) {
        getPrefs().edit().putInt("PREF_CAPACITY", unit).apply();
    }

    public static int getWeightUnit() {
        return getPrefs().getInt("PREF_UNIT", 101);
    }

    public static void setWeightUnit(int unit) {
        getPrefs().edit().putInt("PREF_UNIT", unit).apply();
    }

    public static float getWeight() {
        return getPrefs().getFloat("PREF_WEIGHT", 70f);
    }

    public static void setWeight(float kg) {
        getPrefs().edit().putFloat("PREF_WEIGHT", kg).apply();
    }

    /**
     * "70 kg" or "154 lbs", after the weight unit.
     */
    public static String formatWeight(float kg) {
        // As with capacity, only unit code 100 converts, and the stored value stays in kg either
        // way; 70 kg becomes 154.32 and rounds to 154.
        boolean lbs = getWeightUnit() == 100;
        return Math.round(lbs ? kg * LBS_PER_KG : kg) + " " + WaterApp.appContext.getString(lbs ? R.string.eg : R.string.ed);
    }

    public static int getGender() {
        return getPrefs().getInt("PREF_GENDER", 200);
    }

    public static void setGenderCode(int gender) {
        getPrefs().edit().putInt("PREF_GENDER", gender).apply();
    }

    public static long getWakeUpTime() {
        // Default 6 × 3600000 = 21600000 ms, 06:00; the bed time below defaults to 79200000 ms,
        // 22:00.
        return getPrefs().getLong("PREF_WAKE_UP_TIME", 6 * 3600000L);
    }

    public static void setWakeUpTime(long time) {
        getPrefs().edit().putLong("PREF_WAKE_UP_TIME", time).apply();
    }

    public static long getBedTime() {
        return getPrefs().getLong("PREF_BED_TIME", 22 * 3600000L);
    }

    public static void setBedTime(long time) {
        getPrefs().edit().putLong("PREF_BED_TIME", time).apply();
    }

    public static void setCupSize(float ml) {
        getPrefs().edit().putFloat("PREF_USER_CUP_VOLUME", ml).apply();
    }

    public static void setCustomCupSize(boolean customized) {
        getPrefs().edit().putBoolean("PREF_USER_CUP_IS_CUSTOMIZE", customized).apply();
    }

    /**
     * 300 off, 301 sound and vibration, 302 vibration only, 303 display only, else auto.
     */
    public static int getReminderMode() {
        return getPrefs().getInt("PREF_REMINDER_MODE", 304);
    }

    public static void setReminderMode(int mode) {
        getPrefs().edit().putInt("PREF_REMINDER_MODE", mode).apply();
    }

    public static String getModeLabel() {
        int res;
        switch (getReminderMode()) {
            case 300:
                res = R.string.turn_off;
                break;
            case 301:
                res = R.string.sound_vibrate;
                break;
            case 302:
                res = R.string.vibrate_only;
                break;
            case 303:
                res = R.string.display_only;
                break;
            // The default mode 304 has no case of its own and lands here.
            default:
                res = R.string.auto;
                break;
        }
        return WaterApp.appContext.getString(res);
    }

    public static String getReminderSoundUri() {
        // The fallback points at a raw resource inside the app's own package, built from the
        // package name on each call.
        return getPrefs().getString("PREF_REMINDER_SOUND_URI",
                "android.resource://" + WaterApp.appContext.getPackageName() + "/raw/water_flow");
    }

    public static void setReminderSoundUri(String uri) {
        getPrefs().edit().putString("PREF_REMINDER_SOUND_URI", uri).apply();
    }

    /**
     * Items "minuteOfDay:dayMask" joined by ';' (bit 0 Sunday .. bit 6 Saturday). Unset means
     * every 90 minutes from wake-up to bed time, every day.
     */
    public static String getReminderSchedule() {
        // A stored string is returned as is; the default built below is recomputed on every call
        // and never stored.
        String schedule = getPrefs().getString("PREF_REMINDER_SCHEDULE", null);
        if (schedule != null) {
            return schedule;
        }
        // Milliseconds to whole minutes of the day; with the defaults this gives 360 and 1320.
        long wake = getWakeUpTime() / 60000L;
        long bed = getBedTime() / 60000L;
        // A bed time at or before the wake-up time falls on the next day.
        if (bed <= wake) {
            // For example, wake 23:00 (1380) and bed 01:00 (60) make bed 1500, so the loop below
            // still runs forward.
            bed += 1440;
        }
        StringBuilder builder = new StringBuilder();
        // Both ends are inclusive, but only 90-minute steps from wake-up are emitted: the defaults
        // give 360, 450, … 1260, eleven items, and 1320 itself is left out.
        for (long minute = wake; minute <= bed; minute += 90) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            // Reducing modulo 1440 folds next-day minutes back, so 1470 becomes 30; mask 127 sets
            // all seven day bits.
            builder.append(minute % 1440).append(":127");
        }
        return builder.toString();
    }

    public static void setReminderSchedule(String schedule) {
        getPrefs().edit().putString("PREF_REMINDER_SCHEDULE", schedule).apply();
    }

    /**
     * The alarm time last armed; none armed yet reads as Long.MAX_VALUE (not overdue).
     */
    public static long getExpectedNextRemindTime() {
        return getPrefs().getLong("PREF_KEY_EXPECTED_NEXT_DRINK_REMIND_TIME", Long.MAX_VALUE);
    }

    public static void setForcedStop(boolean stopped) {
        getPrefs().edit().putBoolean("PREF_KEY_HAS_FORCED_STOPPED", stopped).apply();
    }

    public static boolean isPendingShow() {
        return getPrefs().getBoolean("PREF_KEY_PENDING_SHOW", false);
    }

    public static void setPendingShow(boolean pending) {
        getPrefs().edit().putBoolean("PREF_KEY_PENDING_SHOW", pending).apply();
    }

    public static boolean isUnlockPending() {
        return getPrefs().getBoolean("PREF_KEY_UNLOCK_DRINK", false);
    }

    public static void setUnlockPending(boolean pending) {
        getPrefs().edit().putBoolean("PREF_KEY_UNLOCK_DRINK", pending).apply();
    }
}
