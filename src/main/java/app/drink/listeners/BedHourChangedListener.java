package app.drink.listeners;

import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.activity.SetupActivity;


/**
 * Writes the bed time label as the new hour, a colon and the bed minute,
 * each zero-padded to two digits.
 */
public class BedHourChangedListener implements NumberPickerView.OnValueChangeListener {
    public final SetupActivity activity;
    public final TextView valueView;

    public BedHourChangedListener(final SetupActivity activity, final TextView valueView) {
        this.activity = activity;
        this.valueView = valueView;
    }

    @Override
    public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
        // Only the hour arrives here, so the minute is read from its picker. For example, hour 7
        // and minute 5 show 07:05.
        int minute = this.activity.bedMinutePicker.getValue();
        this.valueView.setText((newVal < 10 ? "0" : "") + newVal + ":"
                + (minute < 10 ? "0" : "") + minute);
    }
}
