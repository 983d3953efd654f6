package app.drink.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.List;

/**
 * Cup animations, plain dialogs, and locale names (weekdays, months, languages).
 */
public class CupAnimator {
    private static final String[] CUP_ANIMATIONS = {"cup_add", "cup0", "cup100", "cup125", "cup150", "cup175", "cup200", "cup300", "cup400"};

    /**
     * Preloads the cup animations into Lottie's cache.
     */
    public static void init() {
        for (String name : CUP_ANIMATIONS) {
            // The returned tasks are dropped; the load only fills Lottie's cache for later
            // setAnimation calls.
            LottieCompositionFactory.fromAsset(WaterApp.appContext, name + ".json");
        }
    }

    /**
     * A title-less dialog with a transparent window; callers set the content.
     */
    public static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // Must come before any content is set on the dialog, or the window rejects the feature.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Asks the system to exempt the app from battery optimisation, so reminders keep firing.
     */
    public static void animate(Activity activity) {
        // The package: URI names this app as the one to exempt.
        activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /**
     * Sets the asset "name.json", its speed and looping; the caller starts playback.
     */
    public static void loadAnimation(LottieAnimationView view, String name, float speed, boolean loop) {
        view.setAnimation(name + ".json");
        view.setSpeed(speed);
        // A repeat count of 0 plays the animation once.
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    /**
     * Weekday name, 0 = Sunday .. 6 = Saturday.
     */
    public static String weekdayName(int day, boolean shortForm) {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(WaterApp.appContext.getResources().getConfiguration().locale);
        // The weekday arrays are 1-based with index 1 Sunday, hence day + 1; day 6 reads index 7,
        // Saturday.
        return (shortForm ? symbols.getShortWeekdays() : symbols.getWeekdays())[day + 1];
    }

    /**
     * Month name, 0 = January .. 11 = December.
     */
    public static String monthName(int month, boolean shortForm) {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(WaterApp.appContext.getResources().getConfiguration().locale);
        // The month arrays are already 0-based; their index 12 is an empty entry.
        return (shortForm ? symbols.getShortMonths() : symbols.getMonths())[month];
    }

    /**
     * The supported language codes; "" follows the system language.
     */
    public static List<String> getLanguageCodes() {
        // Index 0 must stay "", the entry LanguageActivity checks while the system language is
        // followed.
        return Arrays.asList("", "en", "de", "fr", "es", "pt", "ru", "vi");
    }

    /**
     * Native names, index-aligned with getLanguageCodes().
     */
    public static List<String> getLanguageNames() {
        // The first entry comes from resources, so it follows the app language.
        return Arrays.asList(WaterApp.appContext.getString(R.string.str_default), "English", "Deutsch",
                "Français", "Español", "Português", "Русский", "Tiếng Việt");
    }
}
