/*
 * Makes a view click run the privacy activity's onBackPressed, the same handling as pressing the
 * system back button.
 */
package app.drink.listeners;

import android.view.View;

import com.tellevik.water.remender.drink.activity.PrivacyActivity;

public class PrivacyBackClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;

    public PrivacyBackClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
