package app.drink.listeners;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Steps the bed hour picker forward by one after layout, so its change listener fires. Past the
 * last hour it wraps to the first, so a stored hour 0 (shown as 23 first) lands on 0.
 */
public class BedHourPostDelayedTask implements Runnable {
    public final SetupActivity activity;

    public BedHourPostDelayedTask(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        NumberPickerView picker = this.activity.bedHourPicker;
        int next = picker.getValue() + 1;
        picker.setValue(next <= picker.getMaxValue() ? next : picker.getMinValue());
    }
}
