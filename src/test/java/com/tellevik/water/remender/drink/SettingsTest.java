/*
 * Tests the settings tab after a default setup: each row's dialog is answered with Phone taps, and
 * the test then checks the stored AppPrefs value and the texts redrawn on both the settings and
 * home screens. Units are switched before the goal and weight changes, so the later values are
 * read in fl oz and lbs. Further tests cover the switches, the reset dialog, an unknown mode code,
 * and the ends and conversions of the weight picker.
 */
package com.tellevik.water.remender.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.widget.Checkable;
import app.drink.prefs.AppPrefs;
import support.flags.InitFlags;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import com.tellevik.water.remender.drink.activity.SetupActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10, 11 and 16: the settings tab's values, switches and reset. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Phone phone = new Phone();

    private void openSettings() {
        phone.completeSetup();
        phone.tap("Settings");
    }

    private void setTime(String row, int hour, int minute) {
        // The row opens a time dialog, and the latest dialog is that one.
        phone.tap(row);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        phone.tap("OK");
    }

    @Test
    public void job10_eachValueIsSavedShownAndRedrawn() {
        openSettings();
        phone.tap("reminder_mode");
        phone.tap("vibrate_only");
        phone.tap("ok");
        // Choosing vibrate_only stores mode code 302.
        assertEquals(302, AppPrefs.getReminderMode());
        assertEquals("Vibration only", phone.text("text_mode"));

        phone.tap("unit");
        // After both switches, code 100 stands for lbs and fl oz: the 70 kg weight shows as 154
        // lbs (70 × 2.2046), and the 2000 ml goal as 68 fl oz (2000 / 29.57 ≈ 67.6).
        phone.tap("switch_weight");
        phone.tap("switch_capacity");
        phone.tap("ok");
        assertEquals(100, AppPrefs.getWeightUnit());
        assertEquals(100, AppPrefs.getCapacityUnit());
        assertEquals("fl oz", phone.text("text_unit"));
        assertEquals("154 lbs", phone.text("text_weight"));
        assertEquals("68 fl oz", phone.text("text_goal"));
        assertEquals("0/68fl oz", phone.text("gl"));
        assertTrue(phone.text("tr").startsWith("0 fl oz"));

        phone.tap("intake_goal");
        phone.tap("goal_picker"); // a tap in the upper half steps back: 1950 ml
        phone.tap("ok");
        assertEquals(1950f, AppPrefs.getDrinkTarget(), 0);
        // 1950 ml / 29.57 ≈ 65.9, shown as 66 fl oz.
        assertEquals("66 fl oz", phone.text("text_goal"));
        assertEquals("0/66fl oz", phone.text("gl"));

        phone.tap("gender");
        phone.tap("id_female");
        phone.tap("ok");
        assertEquals(201, AppPrefs.getGender());
        assertEquals("Female", phone.text("text_gender"));

        phone.tap("weight");
        // A tap on the picker steps 154 back to 153 lbs, which is stored in kg as 153 / 2.2046225.
        phone.tap("na");
        phone.tap("ok");
        assertEquals(153 / 2.2046225f, AppPrefs.getWeight(), 0.001);
        assertEquals("153 lbs", phone.text("text_weight"));

        setTime("wake_up", 7, 15);
        setTime("bedtime", 23, 30);
        // The times are stored as milliseconds since midnight.
        assertEquals(7 * 3600000L + 15 * 60000L, AppPrefs.getWakeUpTime());
        assertEquals(23 * 3600000L + 30 * 60000L, AppPrefs.getBedTime());
        assertEquals("07:15", phone.text("text_wake_up"));
        assertEquals("23:30", phone.text("text_bedtime"));
    }

    @Test
    public void job11_eachSwitchFlipsAndIsSaved() {
        openSettings();
        // Tapping a row flips its switch: the alert, which was on, goes off, and the further
        // reminder, which was off, goes on.
        phone.tap("reminder_alert");
        phone.tap("reminder_further");
        assertFalse(((Checkable) phone.find("switch_alert")).isChecked());
        assertTrue(((Checkable) phone.find("switch_further")).isChecked());
        assertFalse(AppPrefs.getPrefs().getBoolean("PREF_UNLOCK_ALERT_REMINDER_ENABLE", true));
        assertTrue(AppPrefs.getPrefs().getBoolean("PREF_FURTHER_REMINDER_ENABLE", false));
    }

    @Test
    public void job16_resetReopensSetupOnTheGenderStep() {
        openSettings();
        phone.tap("reset_data");
        // Cancelling leaves the main screen and the setup flag as they were.
        phone.tap("cancel");
        assertTrue(phone.activity() instanceof MainActivity);
        assertFalse(InitFlags.isSetupPending());
        phone.waitFor(1000);
        phone.tap("reset_data");
        phone.tap("ok");
        SetupActivity setup = (SetupActivity) phone.activity();
        // Step 1 is the gender step, so a reset is expected to start the setup over there.
        assertEquals(1, setup.currentStep);
        assertTrue(setup.genderPanel.isShown());
        assertTrue(InitFlags.isSetupPending());
    }

    /** A mode code the app does not know reads as auto: in the label and in the dialog's radio. */
    @Test
    public void unknownModeCodeReadsAsAuto() {
        // The code is set before setup runs, and setup with its answers left alone is expected not
        // to change it.
        AppPrefs.setReminderMode(999);
        openSettings();
        assertEquals("Auto", phone.text("text_mode"));
        phone.tap("reminder_mode");
        assertTrue(((Checkable) phone.find("auto")).isChecked());
    }

    /** Weights in kg and lbs, the picker's ends, and volumes in fl oz. */
    @Test
    public void weightAndUnitConversion() {
        openSettings();
        // 500 kg is past the picker's end, so the dialog opens on its last entry and saves 400.
        AppPrefs.setWeight(500);
        phone.tap("weight");
        assertEquals(399, ((NumberPickerView) phone.find("na")).getValue()); // 400 kg, the last
        phone.tap("ok");
        assertEquals(400f, AppPrefs.getWeight(), 0);
        AppPrefs.setWeightUnit(100);
        // 0.1 lbs is below the picker's start, so the dialog opens on 1 lbs at index 0; the index
        // is always the value minus 1.
        AppPrefs.setWeight(0.1f);
        phone.waitFor(1000);
        phone.tap("weight");
        NumberPickerView picker = (NumberPickerView) phone.find("na");
        assertEquals(0, picker.getValue()); // 1 lbs, the first
        assertEquals("lbs", phone.text("tv_unit_weight"));
        picker.setValue(879); // 880 lbs
        phone.tap("ok");
        // 880 / 2.2046225 ≈ 399.16 kg.
        assertEquals(399.16f, AppPrefs.getWeight(), 0.01);
        assertEquals("880 lbs", phone.text("text_weight"));
        AppPrefs.setCapacityUnit(100);
        assertEquals("1 fl oz", AppPrefs.formatVolume(29.5735f, true));
        // 250 / 29.5735 ≈ 8.45 fl oz, and 29.5735 ml shows as exactly 1 fl oz.
        assertEquals(8.45f, AppPrefs.toDisplayUnit(250), 0.01);
    }
}
