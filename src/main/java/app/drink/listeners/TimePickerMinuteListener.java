/*
 * Rebuilds a time text when the picker it listens to changes: the new value goes before the colon
 * and the wake colon picker's current value after it, each padded to two digits.
 */
package app.drink.listeners;

import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.activity.SetupActivity;

public class TimePickerMinuteListener implements NumberPickerView.OnValueChangeListener {
    public final SetupActivity.NavigationClickListener holder;
    public final TextView valueView;

    public TimePickerMinuteListener(final SetupActivity.NavigationClickListener holder, final TextView valueView) {
        this.holder = holder;
        this.valueView = valueView;
    }

    @Override
    public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
        String newValueText;
        if(newVal < 10) {
            newValueText = "0" + newVal;
        } else {
            newValueText = String.valueOf(newVal);
        }

        String otherValueText;
        // The other part is read from its picker on each change rather than stored, so the text
        // carries that picker's latest value; 9 and 30 give 09:30.
        if(SetupActivity.getWakeColonPicker(this.holder.activity).getValue() < 10) {
            otherValueText = "0" + SetupActivity.getWakeColonPicker(this.holder.activity).getValue();
        } else {
            otherValueText = String.valueOf(SetupActivity.getWakeColonPicker(this.holder.activity).getValue());
        }

        this.valueView.setText(newValueText + ":" + otherValueText);
    }
}
