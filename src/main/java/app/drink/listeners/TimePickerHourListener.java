/*
 * Rebuilds a time text when the picker it listens to changes: the wake hour picker's current value
 * goes before the colon and the new value after it, each padded to two digits.
 */
package app.drink.listeners;

import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.activity.SetupActivity;

public class TimePickerHourListener implements NumberPickerView.OnValueChangeListener {
    public final SetupActivity.NavigationClickListener holder;
    public final TextView valueView;

    public TimePickerHourListener(final SetupActivity.NavigationClickListener holder, final TextView valueView) {
        this.holder = holder;
        this.valueView = valueView;
    }

    @Override
    public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
        String otherValueText;
        if(SetupActivity.getWakeHourPicker(this.holder.activity).getValue() < 10) {
            otherValueText = "0" + SetupActivity.getWakeHourPicker(this.holder.activity).getValue();
        } else {
            otherValueText = String.valueOf(SetupActivity.getWakeHourPicker(this.holder.activity).getValue());
        }

        String newValueText;
        // Only values below 10 get a leading zero, so 7 becomes 07 and 15 stays 15; a new value of
        // 5 beside an hour picker at 8 gives 08:05.
        if(newVal < 10) {
            newValueText = "0" + newVal;
        } else {
            newValueText = String.valueOf(newVal);
        }

        this.valueView.setText(otherValueText + ":" + newValueText);
    }
}
