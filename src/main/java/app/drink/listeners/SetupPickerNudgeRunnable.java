/*
 * Moves the weight picker one step up while keeping the result inside the picker's range.
 */
package app.drink.listeners;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.activity.SetupActivity;

public class SetupPickerNudgeRunnable implements Runnable {
    public final SetupActivity activity;

    public SetupPickerNudgeRunnable(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int minValue = SetupActivity.getWeightPicker(this.activity).getMinValue();
        int maxValue = SetupActivity.getWeightPicker(this.activity).getMaxValue();
        int next = SetupActivity.getWeightPicker(this.activity).getValue() + 1;
        NumberPickerView weightPicker = SetupActivity.getWeightPicker(this.activity);
        // Clamp the next value into the picker's range
        if(next > maxValue) {
            minValue = maxValue;
        } else if(next >= minValue) {
            minValue = next;
        }

        // minValue doubles as the result: a next value above the max gives the max, one below the
        // min leaves the min, and otherwise next itself; with range 0 to 199, index 199 stays at
        // 199.
        weightPicker.setValue(minValue);
    }
}
