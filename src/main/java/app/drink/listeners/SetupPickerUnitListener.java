/*
 * Switches the weight picker between the kilogram and pound lists when the unit picker changes,
 * keeping the chosen weight about the same. Each picker index i shows weight i + 1, so the old
 * index becomes a weight, is converted with AppPrefs.LBS_PER_KG, rounded, turned back into an
 * index and clamped to the new list; the summary text shows the rounded weight with its unit
 * label.
 */
package app.drink.listeners;

import android.widget.TextView;

import app.drink.prefs.AppPrefs;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.activity.SetupActivity;

public class SetupPickerUnitListener implements NumberPickerView.OnValueChangeListener {
    public final SetupActivity activity;
    public final String[] lbNames;
    public final TextView valueView;
    public final String[] kgNames;

    public SetupPickerUnitListener(final SetupActivity activity, final String[] lbNames, final TextView valueView, final String[] kgNames) {
        this.activity = activity;
        this.lbNames = lbNames;
        this.valueView = valueView;
        this.kgNames = kgNames;
    }

    @Override
    public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
        float weight;
        int target;
        int maxIndex;
        int clamped;
        // newVal 1 loads the lbs list and labels the result with string eg. For
        // example, index 69 (70) becomes 154.3, which rounds to 154 and gives index 153.
        if(newVal == 1) {
            // The index is read before the list and range are swapped, because it must be read
            // against the old unit's list.
            int value = SetupActivity.getWeightPicker(this.activity).getValue();
            SetupActivity.getWeightPicker(this.activity).setDisplayedValues(this.lbNames);
            SetupActivity.getWeightPicker(this.activity).setMinValue(0);
            SetupActivity.getWeightPicker(this.activity).setMaxValue(this.lbNames.length - 1);
            weight = AppPrefs.LBS_PER_KG * (value + 1);
            target = Math.round(weight) - 1;
            maxIndex = this.lbNames.length - 1;
            NumberPickerView weightPicker = SetupActivity.getWeightPicker(this.activity);
            // Clamping keeps the index valid when the converted weight falls beyond the new list's
            // last entry or below its first.
            if(target > maxIndex) {
                clamped = maxIndex;
            } else {
                clamped = target;
                if(target < 0) {
                    clamped = 0;
                }
            }

            weightPicker.setValue(clamped);
            this.valueView.setText(Math.round(weight) + " " + this.activity.getString(R.string.eg));
        } else {
            int value = SetupActivity.getWeightPicker(this.activity).getValue();
            SetupActivity.getWeightPicker(this.activity).setMinValue(0);
            SetupActivity.getWeightPicker(this.activity).setMaxValue(this.kgNames.length - 1);
            SetupActivity.getWeightPicker(this.activity).setDisplayedValues(this.kgNames);
            // Going back divides by the same factor; with the example above, index 153 (154 lb)
            // gives about 69.9, which rounds to 70 and selects index 69.
            weight = (value + 1) / AppPrefs.LBS_PER_KG;
            target = Math.round(weight) - 1;
            maxIndex = this.kgNames.length - 1;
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
            // The text uses the rounded converted weight, not the clamped index, so it can differ
            // from the selected entry when clamping applied.
            this.valueView.setText(Math.round(weight) + " " + this.activity.getString(R.string.ed));
        }

    }
}
