/*
 * Reads the app language from the "language_prefs" preference file and applies it. getLocale uses
 * the system locale while the default flag is set (it defaults to true) or the stored code is
 * empty; otherwise it builds a Locale from the code. wrap gives attachBaseContext a new context
 * with that locale. The applyLanguage overloads instead overwrite the configuration of existing
 * Resources and the JVM default locale. The class only reads the preferences and never writes
 * them.
 */
package app.drink.ui.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app language: "language_key" holds the chosen code, "language_key_default" says the system
 * language is followed.
 */
public class LocaleManager {
    public SharedPreferences prefs;

    public LocaleManager(Context base) {
        prefs = base.getSharedPreferences("language_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A context whose configuration uses the app language.
     */
    public Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return context.createConfigurationContext(configuration);
    }

    public void applyLanguage(Context context) {
        apply(context.getResources(), getLocale());
    }

    /**
     * Applies the code to the app and to the given context.
     */
    public void applyLanguage(Context context, String code) {
        // A null or empty code means the system language. The application's resources are updated
        // as well as the context's, so strings loaded through the application context match.
        Locale locale = TextUtils.isEmpty(code) ? systemLocale() : new Locale(code);
        apply(context.getApplicationContext().getResources(), locale);
        apply(context.getResources(), locale);
    }

    public String getLanguage() {
        return prefs.getString("language_key", "");
    }

    public String getString(Context context, int res) {
        return wrap(context).getString(res);
    }

    public boolean isDefaultLanguage() {
        return prefs.getBoolean("language_key_default", true);
    }

    public static boolean isAtLeastSdk(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    private Locale getLocale() {
        String code = getLanguage();
        return isDefaultLanguage() || TextUtils.isEmpty(code) ? systemLocale() : new Locale(code);
    }

    private static Locale systemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // From API 24 the first entry of the locale list is the preferred language; older versions
        // only have the single locale field.
        return isAtLeastSdk(Build.VERSION_CODES.N) ? configuration.getLocales().get(0) : configuration.locale;
    }

    private static void apply(Resources resources, Locale locale) {
        // Locale.setDefault changes the process-wide default, so formatting done without an
        // explicit locale follows the new language too.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
