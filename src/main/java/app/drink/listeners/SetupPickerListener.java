/*
 * Keeps the weight summary text in step with the weight picker: on each change it reads the
 * picker's current index, adds 1 to get the shown weight, and appends string eg when the unit
 * picker is at 1, ed otherwise.
 */
package app.drink.listeners;

import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.activity.SetupActivity;

public class SetupPickerListener implements NumberPickerView.OnValueChangeListener {
    public final SetupActivity activity;
    public final TextView valueView;

    public SetupPickerListener(final SetupActivity activity, final TextView valueView) {
        this.activity = activity;
        this.valueView = valueView;
    }

    @Override
    public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
        int value = SetupActivity.getWeightPicker(this.activity).getValue();
        if(SetupActivity.getUnitPicker(this.activity).getValue() == 1) {
            // Index 69, for example, is written as 70 followed by a space and the unit label.
            this.valueView.setText((value + 1) + " " + this.activity.getString(R.string.eg));
        } else {
            this.valueView.setText((value + 1) + " " + this.activity.getString(R.string.ed));
        }

    }
}
