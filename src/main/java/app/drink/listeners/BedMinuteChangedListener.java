package app.drink.listeners;

import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.activity.SetupActivity;


/**
 * Writes the bed time label as the bed hour, a colon and the new minute,
 * each zero-padded to two digits.
 */
public class BedMinuteChangedListener implements NumberPickerView.OnValueChangeListener {
    public final SetupActivity activity;
    public final TextView valueView;

    public BedMinuteChangedListener(final SetupActivity activity, final TextView valueView) {
        this.activity = activity;
        this.valueView = valueView;
    }

    @Override
    public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
        // Only the minute arrives here, so the hour is read from its picker. For example, hour 22
        // and minute 0 show 22:00.
        int hour = this.activity.bedHourPicker.getValue();
        this.valueView.setText((hour < 10 ? "0" : "") + hour + ":"
                + (newVal < 10 ? "0" : "") + newVal);
    }
}
