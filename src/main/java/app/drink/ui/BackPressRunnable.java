/*
 * When run, calls the main activity's onBackPressed, so back handling can be queued as a Runnable
 * rather than called directly.
 */
package app.drink.ui;

import com.tellevik.water.remender.drink.MainActivity;

public class BackPressRunnable implements Runnable {
    public final MainActivity activity;

    public BackPressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.onBackPressed();
    }
}
