/*
 * Treats a tap on its view the same as the back action of the language screen by calling that
 * activity's onBackPressed.
 */
package app.drink.listeners;

import android.view.View;

import com.tellevik.water.remender.drink.activity.LanguageActivity;

public class LanguageBackClick implements View.OnClickListener {
    public final LanguageActivity activity;

    public LanguageBackClick(final LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
