/*
 * Closes the activity's missedReminderDialog on a view click; the field is read at click time, so
 * it must be set by then.
 */
package app.drink.ui;

import android.view.View;

import com.tellevik.water.remender.drink.MainActivity;

public class DismissClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override public void onClick(View view)
    {
        activity.missedReminderDialog.dismiss();
    }
}
