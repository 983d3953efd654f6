package app.drink.listeners;

import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Switches the weight picker between units. It converts the shown weight with the pound factor
 * 2.2046225 and keeps the same physical weight selected.
 */
public class SetupPickerUnitListener implements NumberPickerView.OnValueChangeListener {
    public final SetupActivity activity;
    public final String[] unitNamesMetric;
    public final TextView valueView;
    public final String[] unitNamesImperial;

    public SetupPickerUnitListener(final SetupActivity activity, final String[] unitNamesMetric, final TextView valueView, final String[] unitNamesImperial) {
        this.activity = activity;
        this.unitNamesMetric = unitNamesMetric;
        this.valueView = valueView;
        this.unitNamesImperial = unitNamesImperial;
    }

    @Override
    public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
        float weight;
        int target;
        int maxIndex;
        int clamped;
        // newVal 1 loads the unitNamesMetric list and labels the result with string eg. For
        // example, index 69 (70) becomes 154.3, which rounds to 154 and gives index 153.
        if(newVal == 1) {
            int value = SetupActivity.getWeightPicker(this.activity).getValue();
            SetupActivity.getWeightPicker(this.activity).setDisplayedValues(this.unitNamesMetric);
            SetupActivity.getWeightPicker(this.activity).setMinValue(0);
            SetupActivity.getWeightPicker(this.activity).setMaxValue(this.unitNamesMetric.length - 1);
            // The value is read before the displayed values change, because it is an index into
            // the previous list. Index i stands for weight i plus one.
            weight = (float) (2.2046225F * (float) (value + 1));
            target = Math.round(weight) - 1;
            maxIndex = this.unitNamesMetric.length - 1;
            NumberPickerView weightPicker = SetupActivity.getWeightPicker(this.activity);
            // The index is clamped into the new list, so an extreme weight selects the first or
            // last entry instead of going out of range.
            if(target > maxIndex) {
                clamped = maxIndex;
            } else {
                clamped = target;
                if(target < 0) {
                    clamped = 0;
                }
            }

            weightPicker.setValue(clamped);
            TextView textView = this.valueView;
            StringBuilder builder = new StringBuilder();
            // The label shows the rounded converted weight even when the picker was clamped, so
            // the two can differ at the ends.
            builder.append(Math.round(weight));
            builder.append(" ");
            textView.setText(builder.append(this.activity.getString(R.string.eg)).toString());
        } else {
            int value = SetupActivity.getWeightPicker(this.activity).getValue();
            SetupActivity.getWeightPicker(this.activity).setMinValue(0);
            SetupActivity.getWeightPicker(this.activity).setMaxValue(this.unitNamesImperial.length - 1);
            SetupActivity.getWeightPicker(this.activity).setDisplayedValues(this.unitNamesImperial);
            // Reverse conversion. For example, index 153 (154) gives 69.9, which rounds to 70 and
            // gives index 69.
            weight = (float) (value + 1) / 2.2046225F;
            target = Math.round(weight) - 1;
            maxIndex = this.unitNamesImperial.length - 1;
            NumberPickerView weightPicker = SetupActivity.getWeightPicker(this.activity);
            if(target > maxIndex) {
                clamped = maxIndex;
            } else {
                clamped = target;
                if(target < 0) {
                    clamped = 0;
                }
            }

            weightPicker.setValue(clamped);
            TextView textView = this.valueView;
            StringBuilder builder = new StringBuilder();
            builder.append(Math.round(weight));
            builder.append(" ");
            textView.setText(builder.append(this.activity.getString(R.string.ed)).toString());
        }

    }
}
