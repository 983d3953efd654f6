/*
 * A click runs CupAnimator.animate on the activity, then sets the back-pressed flag, dismisses
 * missedReminderDialog and calls postRecreate, in that order.
 */
package app.drink.ui;

import android.view.View;

import app.drink.util.CupAnimator;

import com.tellevik.water.remender.drink.MainActivity;

public class RateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onClick(View view)
    {
        CupAnimator.animate(activity);

        MainActivity.setBackPressedOnce(activity, true);
        activity.missedReminderDialog.dismiss();
        MainActivity.postRecreate(activity);
    }
}
