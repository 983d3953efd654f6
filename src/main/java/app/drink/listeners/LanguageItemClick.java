/*
 * Handles a tap on a row in the language list: it looks up that row's language code, stores it in
 * the locale helper's preferences and applies it to the activity, then posts LanguageApplyRunnable
 * on the row and finishes the list screen. An empty code stands for following the device language,
 * so the system locale's language is stored instead, with the default flag set to true.
 */
package app.drink.listeners;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.tellevik.water.remender.drink.WaterApp;
import com.tellevik.water.remender.drink.activity.LanguageActivity;

import java.util.Locale;

import app.drink.ui.locale.LocaleManager;
import support.flags.InitFlags;

public class LanguageItemClick implements View.OnClickListener {
    public final LanguageActivity.LanguageListAdapter.LanguageItemHolder holder;
    public final View itemView;

    @Override
    public void onClick(final View view) {
        InitFlags.setInitializeLanguage(true);
        // The code is picked by the holder's current adapter position, so it matches the row as
        // bound now rather than when the holder was created.
        String languageCode = (String) LanguageActivity.getLanguageCodes(this.holder.adapter.activity).get(this.holder.getAdapterPosition());
        if(TextUtils.isEmpty(languageCode)) {
            WaterApp.baseHelper.prefs.edit().putBoolean("language_key_default", true).commit();
            LocaleManager localeManager = WaterApp.baseHelper;
            LanguageActivity activity = this.holder.adapter.activity;
            // Resources.getSystem() gives the device configuration rather than the app's, so the
            // stored language follows the device setting even when the app has another locale
            // applied.
            Configuration configuration = Resources.getSystem().getConfiguration();
            Locale locale;
            if(LocaleManager.isAtLeastSdk(Build.VERSION_CODES.N)) {
                locale = configuration.getLocales().get(0);
            } else {
                locale = configuration.locale;
            }

            String language = locale.getLanguage();
            localeManager.prefs.edit().putString("language_key", language).commit();
            localeManager.applyLanguage(activity, language);
        } else {
            WaterApp.baseHelper.prefs.edit().putBoolean("language_key_default", false).commit();
            LocaleManager localeManager = WaterApp.baseHelper;
            LanguageActivity activity = this.holder.adapter.activity;
            localeManager.prefs.edit().putString("language_key", languageCode).commit();
            localeManager.applyLanguage(activity, languageCode);
        }

        // Posting on the row's view runs the runnable on a later pass of the main loop, after
        // finish() below has been called.
        this.itemView.post(new LanguageApplyRunnable(this));
        this.holder.adapter.activity.finish();
    }

    public LanguageItemClick(final LanguageActivity.LanguageListAdapter.LanguageItemHolder holder, final LanguageActivity.LanguageListAdapter adapter, final View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }
}
