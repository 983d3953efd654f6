/*
 * Picker index i stands for (i + FIRST) * STEP ml throughout: onCreate fills one formatted label
 * per index and selects the stored goal, and onClick turns the selected index back into ml.
 * Nothing is written unless OK is pressed, and every click dismisses the dialog.
 */
package app.drink.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.MainActivity;
import com.tellevik.water.remender.drink.R;

import app.drink.prefs.AppPrefs;

/**
 * Daily intake goal picker: 500 to 6000 ml in 50 ml steps, shown in the capacity unit. OK stores
 * the goal ("PREF_DRINK_TARGET"), which the home and settings screens listen to.
 */
public class IntakeGoalDialog extends Dialog implements View.OnClickListener {
    public static final int STEP = 50;
    public static final int FIRST = 10;
    public NumberPickerView picker;

    public IntakeGoalDialog(MainActivity activity) {
        super(activity, R.style.Dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intake_goal);
        ((TextView) findViewById(R.id.tv_unit_goal)).setText(AppPrefs.getUnitName());
        // 120 - 10 + 1 = 111 entries: index 0 is 500 ml and index 110 is 6000 ml.
        String[] values = new String[120 - FIRST + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = AppPrefs.formatVolume((i + FIRST) * STEP, false);
        }
        picker = (NumberPickerView) findViewById(R.id.goal_picker);
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        // Reverse mapping, clamped into the picker range: 2000 ml gives 40 - 10 = index 30, and a
        // stored 8000 ml would give 150, held at 110.
        picker.setValue(Math.max(0, Math.min(values.length - 1, Math.round(AppPrefs.getDrinkTarget() / STEP) - FIRST)));
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            // Index 30 writes (30 + 10) * 50 = 2000 ml.
            AppPrefs.setDrinkTarget((picker.getValue() + FIRST) * STEP);
        }
        dismiss();
    }
}
