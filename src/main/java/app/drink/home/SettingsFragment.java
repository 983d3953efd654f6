/*
 * Builds the settings screen. It shows current preference values as labels and routes row taps to
 * other activities, to a time picker, or to small dialogs whose confirm listeners write a
 * preference and refresh the matching label. The nested listeners are static and reach the
 * fragment's labels and activity through static accessors. The wake-up and bedtime rows share one
 * TimePickerDialog callback, told apart by isWakeUp. While resumed, the fragment also listens for
 * preference changes to keep the goal label current.
 */
package app.drink.home;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.MainActivity;
import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;
import com.tellevik.water.remender.drink.activity.FAQActivity;
import com.tellevik.water.remender.drink.activity.LanguageActivity;
import com.tellevik.water.remender.drink.activity.PrivacyActivity;
import com.tellevik.water.remender.drink.activity.ScheduleActivity;
import com.tellevik.water.remender.drink.activity.SetupActivity;
import com.tellevik.water.remender.drink.activity.SoundActivity;
import com.tellevik.water.remender.drink.toggleswitch.SwitchView;

import app.chart.label.DateUtils;
import app.drink.data.DrinkRecordStore;
import app.drink.dialog.IntakeGoalDialog;
import app.drink.prefs.AppPrefs;
import app.drink.util.CupAnimator;
import app.drink.util.ReenableTask;
import support.flags.InitFlags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingsFragment extends Fragment implements View.OnClickListener, TimePickerDialog.OnTimeSetListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The labels are bound in onCreateView and rewritten by the confirm listeners after each save.
     * They are null until the view is created.
     */
    public TextView modeText;
    public TextView unitText;
    public TextView genderText;
    public TextView weightText;
    public TextView goalText;
    /**
     * The two time labels are changed only by onTimeSet after creation.
     */
    public TextView wakeUpText;
    public TextView bedtimeText;
    /**
     * Set by showTimePicker and read in onTimeSet to decide whether the picked time becomes the
     * wake-up time or the bedtime; the picker opened last decides.
     */
    public boolean isWakeUp;

    /**
     * Set in onAttach. The static nested listeners read it through getActivity(SettingsFragment).
     */
    public MainActivity activity;

    /**
     * While paused, changes to the drink target do not reach goalText until onResume registers
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Resume hook: pairs with onPause(), so the listener is registered exactly while the fragment is in
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        // The language code is looked up in one list and its display name taken at the same index
        // in the other, so the two lists must stay parallel. A code that is not found gives -1 and
        // shows the default label.
        int checkPos = CupAnimator.getLanguageCodes().indexOf(WaterApp.baseHelper.getLanguage());
        String defaultLabel = WaterApp.baseHelper.getString(activity,R.string.str_default);
        String currentLanguage = checkPos < 0 ? defaultLabel : CupAnimator.getLanguageNames().get(checkPos);
        // The default-language flag wins even when the code is in the list.
        if (WaterApp.baseHelper.isDefaultLanguage()) {
            currentLanguage = defaultLabel;
        }
        ((TextView) rootView.findViewById(R.id.text_language)).setText(currentLanguage);

        RelativeLayout reminder = (RelativeLayout) rootView.findViewById(R.id.reminder_alert);
        SwitchCompat alertSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_alert);
        // When the keys are unset, the alert reminder defaults to on and the further reminder to
        // off. The row listeners write the same keys.
        alertSwitch.setChecked(AppPrefs.getPrefs().getBoolean("PREF_UNLOCK_ALERT_REMINDER_ENABLE", true));
        // The whole row, not only the switch, toggles the setting.
        reminder.setOnClickListener(new AlertReminderClickListener(this, alertSwitch));
        RelativeLayout further = (RelativeLayout) rootView.findViewById(R.id.reminder_further);
        SwitchCompat furtherSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_further);
        furtherSwitch.setChecked(AppPrefs.getPrefs().getBoolean("PREF_FURTHER_REMINDER_ENABLE", false));
        further.setOnClickListener(new FurtherReminderClickListener(this, furtherSwitch));

        // All remaining rows share this fragment's onClick, which dispatches on the view id.
        rootView.findViewById(R.id.reminder_schedule).setOnClickListener(this);
        rootView.findViewById(R.id.reminder_sound).setOnClickListener(this);
        rootView.findViewById(R.id.reminder_mode).setOnClickListener(this);
        rootView.findViewById(R.id.unit).setOnClickListener(this);
        rootView.findViewById(R.id.intake_goal).setOnClickListener(this);
        rootView.findViewById(R.id.language).setOnClickListener(this);
        rootView.findViewById(R.id.gender).setOnClickListener(this);
        rootView.findViewById(R.id.weight).setOnClickListener(this);
        rootView.findViewById(R.id.wake_up).setOnClickListener(this);
        rootView.findViewById(R.id.bedtime).setOnClickListener(this);
        rootView.findViewById(R.id.why_not_work).setOnClickListener(this);
        rootView.findViewById(R.id.privacy_policy).setOnClickListener(this);
        rootView.findViewById(R.id.terms_of_service).setOnClickListener(this);
        rootView.findViewById(R.id.reset_data).setOnClickListener(this);

        modeText = (TextView) rootView.findViewById(R.id.text_mode);
        unitText = (TextView) rootView.findViewById(R.id.text_unit);
        goalText = (TextView) rootView.findViewById(R.id.text_goal);
        genderText = (TextView) rootView.findViewById(R.id.text_gender);
        weightText = (TextView) rootView.findViewById(R.id.text_weight);

        modeText.setText(AppPrefs.getModeLabel());
        unitText.setText(AppPrefs.getUnitName());
        goalText.setText(AppPrefs.formatVolume(AppPrefs.getDrinkTarget(), true));
        // A gender code of 201 shows female, and any other value shows male.
        genderText.setText(WaterApp.baseHelper.getString(WaterApp.appContext, AppPrefs.getGender() == 201 ? R.string.female : R.string.male));
        weightText.setText(AppPrefs.formatWeight(AppPrefs.getWeight()));

        wakeUpText = (TextView) rootView.findViewById(R.id.text_wake_up);
        bedtimeText = (TextView) rootView.findViewById(R.id.text_bedtime);
        // Stored times are shifted by the zone offset before formatting, as in showTimePicker and
        // onTimeSet, so the label, the picker and the saved value agree.
        wakeUpText.setText(DateUtils.formatTime(Long.valueOf(DateUtils.getZoneOffset() + AppPrefs.getWakeUpTime())));
        bedtimeText.setText(DateUtils.formatTime(Long.valueOf(DateUtils.getZoneOffset() + AppPrefs.getBedTime())));

        return rootView;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Dialog dialog;
        View ok;
        RadioGroup radioGroup;

        // Block repeated taps until the view is re-enabled after a short delay.
        view.setEnabled(false);
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // ReenableTask runs there about 500 ms later.
        new Handler().postDelayed(new ReenableTask(view), 500L);

        // Rows that open an activity or the time picker return early. The dialog cases break out
        // and share the dialog.show() at the end. An id with no case returns without showing
        // anything.
        switch (view.getId()) {
            case R.id.bedtime:
                showTimePicker(false);
                return;

            case R.id.gender:
                dialog = CupAnimator.createDialog(activity);
                dialog.setContentView(R.layout.dialog_gender_seting);
                radioGroup = (RadioGroup) dialog.findViewById(R.id.group_radio);
                // Code 200 checks male and any other value checks female;
                // GenderConfirmClickListener writes back 200 or 201.
                radioGroup.check(AppPrefs.getGender() == 200 ? R.id.id_male : R.id.id_female);
                dialog.findViewById(R.id.cancel).setOnClickListener(new GenderCancelClickListener(this, dialog));
                ok = dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new GenderConfirmClickListener(this, radioGroup, dialog));
                break;

            case R.id.intake_goal:
                // The goal dialog gets no confirm listener from this fragment. goalText changes
                // through onSharedPreferenceChanged when PREF_DRINK_TARGET changes.
                dialog = new IntakeGoalDialog(activity);
                break;

            case R.id.language:
                intent = new Intent(activity, LanguageActivity.class);
                startActivity(intent);
                return;

            case R.id.privacy_policy:
                intent = new Intent(getActivity(), PrivacyActivity.class);
                startActivity(intent);
                return;

            case R.id.reminder_mode:
                dialog = CupAnimator.createDialog(activity);
                dialog.setContentView(R.layout.dialog_mode_setting);
                RadioGroup modeGroup = (RadioGroup) dialog.findViewById(R.id.rg_mode);
                int checkId;
                // Codes 300 to 303 select their own buttons. Any other code, such as the 304 that
                // ModeConfirmClickListener stores for auto, selects auto.
                switch (AppPrefs.getReminderMode()) {
                    case 300:
                        checkId = R.id.turn_off;
                        break;
                    case 301:
                        checkId = R.id.sound_vibrate;
                        break;
                    case 302:
                        checkId = R.id.vibrate_only;
                        break;
                    case 303:
                        checkId = R.id.display_only;
                        break;
                    default:
                        checkId = R.id.auto;
                        break;
                }
                modeGroup.check(checkId);
                dialog.findViewById(R.id.cancel).setOnClickListener(new ModeCancelClickListener(this, dialog));
                ok = dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new ModeConfirmClickListener(this, modeGroup, dialog));
                break;

            case R.id.reminder_schedule:
                intent = new Intent(getActivity(), ScheduleActivity.class);
                startActivity(intent);
                return;

            case R.id.reminder_sound:
                intent = new Intent(getActivity(), SoundActivity.class);
                startActivity(intent);
                return;

            case R.id.reset_data:
                dialog = CupAnimator.createDialog(activity);
                dialog.setContentView(R.layout.dialog_reset_setting);
                dialog.findViewById(R.id.cancel).setOnClickListener(new ResetCancelClickListener(this, dialog));
                ok = dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new ResetConfirmClickListener(this, dialog));
                break;

            case R.id.unit:
                dialog = CupAnimator.createDialog(activity);
                dialog.setContentView(R.layout.dialog_unit_setting);
                SwitchView weightSwitch = (SwitchView) dialog.findViewById(R.id.switch_weight);
                SwitchView capacitySwitch = (SwitchView) dialog.findViewById(R.id.switch_capacity);
                // Unit 100 sets position 1 and any other value sets position 0, the mapping that
                // UnitConfirmClickListener reverses.
                if (AppPrefs.getWeightUnit() == 100) {
                    weightSwitch.setPosition(1);
                } else {
                    weightSwitch.setPosition(0);
                }
                if (AppPrefs.getCapacityUnit() == 100) {
                    capacitySwitch.setPosition(1);
                } else {
                    capacitySwitch.setPosition(0);
                }
                dialog.findViewById(R.id.cancel).setOnClickListener(new UnitCancelClickListener(this, dialog));
                ok = dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new UnitConfirmClickListener(this, weightSwitch, capacitySwitch, dialog));
                break;

            case R.id.wake_up:
                showTimePicker(true);
                return;

            case R.id.weight:
                dialog = CupAnimator.createDialog(activity);
                dialog.setContentView(R.layout.dialog_weight_setting);
                TextView unitTv = (TextView) dialog.findViewById(R.id.tv_unit_weight);
                unitTv.setText(getString(AppPrefs.getWeightUnit() == 101 ? R.string.ed : R.string.eg));
                NumberPickerView pickerView = (NumberPickerView) dialog.findViewById(R.id.na);
                // Picker index i shows the value i + 1: 1 to 400 for kilograms and 1 to 880 for
                // pounds.
                List<String> vectorKg = new ArrayList();
                for (int i = 1; i <= 400; i++) {
                    vectorKg.add(String.valueOf(i));
                }
                String[] displayedValuesKg = vectorKg.toArray(new String[vectorKg.size()]);
                List<String> vectorPounds = new ArrayList();
                for (int i = 1; i <= 880; i++) {
                    vectorPounds.add(String.valueOf(i));
                }
                String[] displayedValuesPounds = vectorPounds.toArray(new String[vectorPounds.size()]);
                pickerView.setWrapSelectorWheel(false);
                pickerView.setDisplayedValues(displayedValuesKg);
                pickerView.setMinValue(0);
                pickerView.setMaxValue(displayedValuesKg.length - 1);
                int weightIndex;
                // Unit 101 uses the kilogram list. Any other unit uses pounds, converted from the
                // stored weight with LBS_PER_KG.
                if (AppPrefs.getWeightUnit() == 101) {
                    pickerView.setMinValue(0);
                    pickerView.setMaxValue(displayedValuesKg.length - 1);
                    pickerView.setDisplayedValues(displayedValuesKg);
                    // Example: a stored weight of 70.4 gives Math.round(69.4) = 69, and the picker
                    // shows 70.
                    weightIndex = Math.round(AppPrefs.getWeight() - 1.0f);
                    // Out-of-range indexes are clamped: above 399 to the last entry, below 0 to
                    // the first.
                    if (weightIndex <= displayedValuesKg.length - 1) {
                        if (weightIndex < 0) {
                            weightIndex = 0;
                        }
                    } else {
                        weightIndex = displayedValuesKg.length - 1;
                    }
                } else {
                    pickerView.setDisplayedValues(displayedValuesPounds);
                    pickerView.setMinValue(0);
                    pickerView.setMaxValue(displayedValuesPounds.length - 1);
                    // Rounding happens before 1 is subtracted: if weight times LBS_PER_KG is
                    // 154.3, the index is 153 and the picker shows 154.
                    weightIndex = Math.round(AppPrefs.getWeight() * AppPrefs.LBS_PER_KG) - 1;
                    // The same clamping applies, with 879 as the last index.
                    if (weightIndex <= displayedValuesPounds.length - 1) {
                        if (weightIndex < 0) {
                            weightIndex = 0;
                        }
                    } else {
                        weightIndex = displayedValuesPounds.length - 1;
                    }
                }
                pickerView.setValue(weightIndex);
                dialog.findViewById(R.id.cancel).setOnClickListener(new WeightCancelClickListener(this, dialog));
                ok = dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new WeightConfirmClickListener(this, pickerView, dialog));
                break;

            case R.id.why_not_work:
                intent = new Intent(getActivity(), FAQActivity.class);
                startActivity(intent);
                return;

            default:
                return;
        }
        // Only the dialog cases reach this line, and each of them has set dialog.
        dialog.show();
    }

    /**
     * These static accessors let the static nested listeners reach the labels without an outer
     * instance. They return null before onCreateView.
     */
    public static TextView getModeText(SettingsFragment frag) {
        return frag.modeText;
    }

    public static TextView getUnitText(SettingsFragment frag) {
        return frag.unitText;
    }

    public static TextView getWeightText(SettingsFragment frag) {
        return frag.weightText;
    }

    public static TextView getGoalText(SettingsFragment frag) {
        return frag.goalText;
    }

    public static TextView getGenderText(SettingsFragment frag) {
        return frag.genderText;
    }

    /**
     * Unlike the inherited getActivity(), this returns the MainActivity field stored in onAttach.
     */
    public static MainActivity getActivity(SettingsFragment frag) {
        return frag.activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not a MainActivity.
        this.activity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The picker starts at the stored wake-up time or bedtime, shifted by the zone offset and read
     * back as hour and minute in the default time zone.
     */
    public final void showTimePicker(boolean wakeUpTime) {
        this.isWakeUp = wakeUpTime;
        Calendar calendar = Calendar.getInstance();
        if (wakeUpTime) {
            calendar.setTimeInMillis(Long.valueOf(DateUtils.getZoneOffset() + AppPrefs.getWakeUpTime()));
        } else {
            calendar.setTimeInMillis(Long.valueOf(DateUtils.getZoneOffset() + AppPrefs.getBedTime()));
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Here getActivity() is the inherited Fragment method, not the static accessor. The
        // 24-hour mode follows the device setting.
        new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity())).show();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the drink target key is handled; other keys are ignored.
        switch (key) {
            case "PREF_DRINK_TARGET":
                goalText.setText(AppPrefs.formatVolume(AppPrefs.getDrinkTarget(), true));
                break;
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        if (isWakeUp) {
            // The saved value is DateUtils.toMillis(hour, minute) without the offset. The offset
            // is added only for display, which matches how onCreateView reads the value back.
            AppPrefs.setWakeUpTime(DateUtils.toMillis(hour, minute));
            wakeUpText.setText(DateUtils.formatTime(Long.valueOf(DateUtils.getZoneOffset() + DateUtils.toMillis(hour, minute))));
        } else {
            AppPrefs.setBedTime(DateUtils.toMillis(hour, minute));
            bedtimeText.setText(DateUtils.formatTime(Long.valueOf(DateUtils.getZoneOffset() + DateUtils.toMillis(hour, minute))));
        }
        // The store is saved after either branch.
        DrinkRecordStore.getInstance().save();
    }

    /**
     * Row tap of the alert reminder: flips the switch and stores the new state under its key.
     */
    public static class AlertReminderClickListener implements View.OnClickListener {
        public final SettingsFragment fragment;
        public final SwitchCompat switchView;
        public final String key;

        public AlertReminderClickListener(SettingsFragment fragment, SwitchCompat switchView) {
            this(fragment, switchView, "PREF_UNLOCK_ALERT_REMINDER_ENABLE");
        }

        /**
         * The key argument lets FurtherReminderClickListener reuse the toggle under its own key.
         */
        public AlertReminderClickListener(SettingsFragment fragment, SwitchCompat switchView, String key) {
            this.fragment = fragment;
            this.switchView = switchView;
            this.key = key;
        }

        @Override
        public void onClick(View view) {
            // The switch is flipped first and then read back, so the stored value equals the state
            // shown.
            switchView.setChecked(!switchView.isChecked());
            AppPrefs.getPrefs().edit().putBoolean(key, switchView.isChecked()).apply();
        }
    }

    /**
     * Row tap of the further reminder: the same, under the further reminder's key.
     */
    public static class FurtherReminderClickListener extends AlertReminderClickListener {
        public FurtherReminderClickListener(SettingsFragment fragment, SwitchCompat switchView) {
            super(fragment, switchView, "PREF_FURTHER_REMINDER_ENABLE");
        }
    }

    /**
     * Cancel button shared by the settings dialogs: closes the dialog without saving.
     */
    public static class DismissClickListener implements View.OnClickListener {
        public final SettingsFragment fragment;
        public final Dialog dialog;

        public DismissClickListener(SettingsFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        /**
         * Only dismisses the dialog. Nothing is written, so the labels keep their values.
         */
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    /**
     * The cancel subclasses add nothing beyond DismissClickListener.
     */
    public static class GenderCancelClickListener extends DismissClickListener {
        public GenderCancelClickListener(SettingsFragment fragment, Dialog dialog) {
            super(fragment, dialog);
        }
    }

    public static class ModeCancelClickListener extends DismissClickListener {
        public ModeCancelClickListener(SettingsFragment fragment, Dialog dialog) {
            super(fragment, dialog);
        }
    }

    public static class ResetCancelClickListener extends DismissClickListener {
        public ResetCancelClickListener(SettingsFragment fragment, Dialog dialog) {
            super(fragment, dialog);
        }
    }

    public static class UnitCancelClickListener extends DismissClickListener {
        public UnitCancelClickListener(SettingsFragment fragment, Dialog dialog) {
            super(fragment, dialog);
        }
    }

    public static class WeightCancelClickListener extends DismissClickListener {
        public WeightCancelClickListener(SettingsFragment fragment, Dialog dialog) {
            super(fragment, dialog);
        }
    }

    /**
     * Male stores 200 and female 201; the label follows.
     */
    public static class GenderConfirmClickListener implements View.OnClickListener {
        public final SettingsFragment fragment;
        public final RadioGroup radioGroup;
        public final Dialog dialog;

        public GenderConfirmClickListener(SettingsFragment fragment, RadioGroup radioGroup, Dialog dialog) {
            this.fragment = fragment;
            this.radioGroup = radioGroup;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Any checked id other than the male button, including no selection, stores 201 and
            // shows the female label.
            boolean male = radioGroup.getCheckedRadioButtonId() == R.id.id_male;
            AppPrefs.setGenderCode(male ? 200 : 201);
            getGenderText(fragment).setText(WaterApp.baseHelper.getString(WaterApp.appContext, male ? R.string.male : R.string.female));
            dialog.dismiss();
        }
    }

    /**
     * Stores the checked mode (300 to 303, auto 304), updates its label and re-arms the reminders.
     */
    public static class ModeConfirmClickListener implements View.OnClickListener {
        public final SettingsFragment fragment;
        public final RadioGroup radioGroup;
        public final Dialog dialog;

        public ModeConfirmClickListener(SettingsFragment fragment, RadioGroup radioGroup, Dialog dialog) {
            this.fragment = fragment;
            this.radioGroup = radioGroup;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            int mode;
            // The mapping mirrors the one in onClick. Auto and any unmatched id store 304.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.turn_off:
                    mode = 300;
                    break;
                case R.id.sound_vibrate:
                    mode = 301;
                    break;
                case R.id.vibrate_only:
                    mode = 302;
                    break;
                case R.id.display_only:
                    mode = 303;
                    break;
                default:
                    mode = 304;
                    break;
            }
            AppPrefs.setReminderMode(mode);
            getModeText(fragment).setText(AppPrefs.getModeLabel());
            // resetDrinks redraws the home header and re-arms the reminders.
            for (Fragment page : getActivity(fragment).getSupportFragmentManager().getFragments()) {
                // Every HomeFragment among the activity's fragments is reset. With none attached,
                // only the mode and its label change.
                if (page instanceof HomeFragment) {
                    HomeFragment.resetDrinks((HomeFragment) page);
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Reset: flags the reset so setup reopens on the gender step, then leaves the main screen.
     */
    public static class ResetConfirmClickListener implements View.OnClickListener {
        public final SettingsFragment fragment;
        public final Dialog dialog;

        public ResetConfirmClickListener(SettingsFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the activity finishes.
            dialog.dismiss();
            // The flag is set before SetupActivity is started, so it is in place when setup
            // begins.
            InitFlags.setInitializeReset(true);
            MainActivity activity = getActivity(fragment);
            activity.startActivity(new Intent(activity, SetupActivity.class));
            // Finishing removes the main activity, so setup does not sit above it.
            activity.finish();
        }
    }

    /**
     * Position 1 is imperial (100) and 0 metric (101), for weight and capacity; the unit, weight
     * and goal labels follow.
     */
    public static class UnitConfirmClickListener implements View.OnClickListener {
        public final SettingsFragment fragment;
        public final SwitchView weightSwitch;
        public final SwitchView capacitySwitch;
        public final Dialog dialog;

        public UnitConfirmClickListener(SettingsFragment fragment, SwitchView weightSwitch, SwitchView capacitySwitch, Dialog dialog) {
            this.fragment = fragment;
            this.weightSwitch = weightSwitch;
            this.capacitySwitch = capacitySwitch;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Both units are stored before any label is rebuilt, so each label is read back after
            // the new units are saved.
            AppPrefs.setWeightUnit(weightSwitch.getPosition() == 1 ? 100 : 101);
            AppPrefs.setCapacityUnit(capacitySwitch.getPosition() == 1 ? 100 : 101);
            getUnitText(fragment).setText(AppPrefs.getUnitName());
            getWeightText(fragment).setText(AppPrefs.formatWeight(AppPrefs.getWeight()));
            getGoalText(fragment).setText(AppPrefs.formatVolume(AppPrefs.getDrinkTarget(), true));
            dialog.dismiss();
        }
    }

    /**
     * The picker index is the value minus 1, in kg for unit 101 and in pounds otherwise.
     */
    public static class WeightConfirmClickListener implements View.OnClickListener {
        public final SettingsFragment fragment;
        public final NumberPickerView picker;
        public final Dialog dialog;

        public WeightConfirmClickListener(SettingsFragment fragment, NumberPickerView picker, Dialog dialog) {
            this.fragment = fragment;
            this.picker = picker;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Example: under unit 101, index 69 stores 70. Under pounds, index 153 stores 154 /
            // LBS_PER_KG.
            float value = picker.getValue() + 1;
            // The stored weight is therefore on the kilogram scale whichever unit is shown.
            AppPrefs.setWeight(AppPrefs.getWeightUnit() == 101 ? value : value / AppPrefs.LBS_PER_KG);
            getWeightText(fragment).setText(AppPrefs.formatWeight(AppPrefs.getWeight()));
            dialog.dismiss();
        }
    }
}
