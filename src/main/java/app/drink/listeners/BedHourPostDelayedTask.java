package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Steps the bed hour picker forward by one after layout, so its change listener fires, as
 * SetupActivity.PickerIncrementTask does for the wake-up hour.
 */
public class BedHourPostDelayedTask implements Runnable {
    public final SetupActivity activity;

    public BedHourPostDelayedTask(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The increment task is an inner class of the activity, so it is built with activity.new
        // for the bed hour picker.
        activity.new PickerIncrementTask(activity.bedHourPicker).run();
    }
}
