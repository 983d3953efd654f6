package app.drink.listeners;

import com.tellevik.water.remender.drink.WaterApp;

/**
 * Posted by LanguageItemClick: applies the chosen language to the app context as well, so strings
 * read through it follow the new locale.
 */
public class LanguageApplyRunnable implements Runnable {
    public final LanguageItemClick click;

    public LanguageApplyRunnable(LanguageItemClick click) {
        this.click = click;
    }

    @Override
    public void run() {
        // Being posted, this runs after the click handler has returned, not inside it.
        WaterApp.baseHelper.applyLanguage(WaterApp.appContext);
    }
}
