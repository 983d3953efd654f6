/*
 * Handles a tap on the female option in setup: when the female label has color ec, it resets the
 * stored weight to 60 and the gender code to 201, then moves the weight picker and summary text to
 * match; updateGenderSelection(true) runs on every tap.
 */
package app.drink.listeners;

import android.view.View;
import android.widget.TextView;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.activity.SetupActivity;

import app.drink.prefs.AppPrefs;

public class SetupFemaleClick implements View.OnClickListener {
    public final SetupActivity activity;

    public SetupFemaleClick(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (SetupActivity.getFemaleLabel(this.activity).getCurrentTextColor() == this.activity.getResources().getColor(R.color.ec)) {
            AppPrefs.setWeight(60.0F);
            AppPrefs.setGenderCode(201);
            // The picker moves only when both pickers exist and the weight list is filled; the
            // index is weight minus 1, so 60 kg gives index 59, and a pound weight is truncated,
            // not rounded.
            if (SetupActivity.getWeightPicker(this.activity) != null && SetupActivity.getUnitPicker(this.activity) != null && SetupActivity.getWeightPicker(this.activity).getMaxValue() > 0) {
                SetupActivity.getWeightPicker(this.activity)
                        .setValue((int) (SetupActivity.getUnitPicker(this.activity).getValue() == 0 ? AppPrefs.getWeight() : AppPrefs.LBS_PER_KG * AppPrefs.getWeight()) - 1);
            }

            ((TextView) this.activity.findViewById(R.id.tab_txt_weight)).setText(AppPrefs.formatWeight(AppPrefs.getWeight()));
        }

        this.activity.updateGenderSelection(true);
    }
}
