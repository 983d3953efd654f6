package app.drink.ui.screens;

import android.view.View;

import com.tellevik.water.remender.drink.activity.FAQActivity;

import app.drink.util.CupAnimator;

/**
 * Action button of the FAQ page: asks the system to exempt the app from battery optimisation, so
 * reminders keep firing.
 */
public class HelpClickListener implements View.OnClickListener {
    public final FAQActivity activity;

    public HelpClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // CupAnimator.animate opens the system battery optimisation request for this app from this
        // activity.
        CupAnimator.animate(activity);
    }
}
