/*
 * Treats a tap on its view the same as the back action of the health screen by calling that
 * activity's onBackPressed.
 */
package app.drink.listeners;

import android.view.View;

import com.tellevik.water.remender.drink.activity.HealthActivity;

public class HealthBackClick implements View.OnClickListener {
    public final HealthActivity activity;

    public HealthBackClick(final HealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
