/*
 * Makes a view click run the schedule activity's onBackPressed, the same handling as pressing the
 * system back button.
 */
package app.drink.listeners;

import android.view.View;

import com.tellevik.water.remender.drink.activity.ScheduleActivity;

public class ScheduleBackClickListener implements View.OnClickListener {
    public final ScheduleActivity activity;

    public ScheduleBackClickListener(ScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
