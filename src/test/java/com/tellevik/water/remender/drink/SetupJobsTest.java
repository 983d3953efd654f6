/*
 * Tests the first start, in which the launcher opens SetupActivity, whose steps are driven with
 * taps, back presses and direct picker values, and then the guide that leads to MainActivity.
 * After each step the test checks what was stored in AppPrefs and the text shown for it, reading
 * weights in kg as stored and in lbs as shown, with 2.2046225 lbs to the kg. step() lets 1000 ms
 * of app time pass after each move, so the step's animations have ended before the next check.
 * prefs is taken after the Phone constructor runs, so it reads the fresh app's settings.
 */
package com.tellevik.water.remender.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import app.drink.prefs.AppPrefs;
import support.flags.InitFlags;
import com.tellevik.water.remender.drink.activity.GuideActivity;
import com.tellevik.water.remender.drink.activity.SetupActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** First start, the setup wizard and the guide (jobs 1, 2, 3), and the setup's rules: the weight a gender change sets, lbs, a wake-up at midnight, back on the intro and skip. */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {
    private final Phone phone = new Phone();
    private final SharedPreferences prefs = AppPrefs.getPrefs();

    private SetupActivity setup() {
        // On a first start the launcher activity is expected to be SetupActivity; the cast fails
        // otherwise.
        phone.launch();
        return (SetupActivity) phone.activity();
    }

    /** Next (or back), then the step's slides, nudges and fades play out. */
    private void step(boolean next) {
        // Back is sent as a key press to the top window, as on a phone.
        if (next) phone.tap("btn_next"); else phone.back();
        phone.waitFor(1000);
    }

    @Test public void job1_firstStartStoresDefaultsAndShowsTheIntro() {
        setup();
        // The defaults are stored as soon as the app opens, before any answer is given.
        assertEquals(200f, prefs.getFloat("PREF_USER_CUP_VOLUME", 0), 0);
        assertEquals(70f, prefs.getFloat("PREF_WEIGHT", 0), 0);
        assertEquals(6 * 3600000L, prefs.getLong("PREF_WAKE_UP_TIME", 0));
        assertEquals(22 * 3600000L, prefs.getLong("PREF_BED_TIME", 0));
        assertTrue(phone.find("jm").isShown());
        assertEquals("Start", phone.text("ia"));
    }

    @Test public void job2_everyStepStoresItsAnswer() {
        SetupActivity a = setup();
        phone.tap("ia");
        phone.tap("j9"); // female
        step(true);
        assertEquals(201, AppPrefs.getGender());
        // Choosing female sets the weight to 60 kg.
        assertEquals("60 kg", phone.text("tab_txt_weight"));
        step(false); // back to the gender step
        assertEquals(1, a.currentStep);
        step(true);
        a.unitPicker.setValue(1);
        // 60 kg × 2.2046 ≈ 132 lbs.
        assertEquals("132 lbs", phone.text("tab_txt_weight"));
        // Index 149 is 150 lbs, and 150 / 2.2046 ≈ 68 kg after switching back to kg.
        a.weightPicker.setValue(149);
        a.unitPicker.setValue(0);
        assertEquals("68 kg", phone.text("tab_txt_weight"));
        step(true);
        // Code 101 is stored for kg, and the weight is kept as the whole 68.
        assertEquals(101, AppPrefs.getWeightUnit());
        assertEquals(68f, AppPrefs.getWeight(), 0);
        a.wakeHourPicker.setValue(7);
        a.wakeColonPicker.setValue(30);
        assertEquals("07:30", phone.text("tab_txt_wake_up"));
        step(true);
        // 7.5 hours is 27,000,000 ms.
        assertEquals(27000000L, AppPrefs.getWakeUpTime());
        a.bedHourPicker.setValue(0);
        a.bedMinutePicker.setValue(15);
        step(false); // back to wake-up keeps the bed time
        // 00:15 is 900,000 ms; it is stored even though the step is left by going back.
        assertEquals(900000L, AppPrefs.getBedTime());
        step(true); // the stored 00:15 comes back as 00:15
        assertEquals("00:15", phone.text("tab_txt_bed_time"));
        assertEquals(0, a.bedHourPicker.getValue());
        phone.tap("btn_next");
        assertEquals(900000L, AppPrefs.getBedTime());
        // 07:30 to 00:15 is 12 slots of 90 min: 2000 / 12 = 166 ml, so the 175 ml cup
        assertEquals(175f, prefs.getFloat("PREF_USER_CUP_VOLUME", 0), 0);
    }

    @Test public void job3_guidePlaysThenTheMainScreenOpens() {
        setup();
        phone.tap("ia");
        for (int i = 0; i < 4; i++) phone.tap("btn_next");
        GuideActivity guide = (GuideActivity) phone.activity();
        assertTrue(InitFlags.isSetupPending());
        // the guide moves on only when its chart animation has ended
        for (int i = 0; i < 60 && !(phone.activity() instanceof MainActivity); i++) phone.waitFor(500);
        assertTrue(phone.activity() instanceof MainActivity);
        assertTrue(guide.chartView.getComposition() != null);
        assertFalse(InitFlags.isSetupPending());
    }

    @Test public void genderResetsTheWeightOnlyWhenItChanges() {
        setup();
        phone.tap("ia");
        phone.tap("jb"); // male, already chosen: nothing is reset
        AppPrefs.setWeight(80f);
        phone.tap("jb");
        assertEquals(80f, AppPrefs.getWeight(), 0);
        // Female sets 60 kg and male sets 70 kg, each time the gender changes.
        phone.tap("j9");
        assertEquals(60f, AppPrefs.getWeight(), 0);
        phone.tap("jb");
        assertEquals(70f, AppPrefs.getWeight(), 0);
        assertEquals("70 kg", phone.text("tab_txt_weight"));
    }

    @Test public void weightInLbsIsStoredInKg() {
        SetupActivity a = setup();
        phone.tap("ia");
        step(true);
        a.unitPicker.setValue(1);
        assertEquals("154 lbs", phone.text("tab_txt_weight"));
        // 70 kg shows as 154 lbs, at picker index 153, which is one less than the value.
        assertEquals(153, a.weightPicker.getValue());
        a.weightPicker.setValue(199);
        step(true);
        assertEquals(100, AppPrefs.getWeightUnit());
        assertEquals(200 / 2.2046225f, AppPrefs.getWeight(), 0.001f);
        assertEquals("200 lbs", AppPrefs.formatWeight(AppPrefs.getWeight()));
    }

    @Test public void savedLbsComeBackAsTheSameWeight() {
        setup();
        AppPrefs.setWeightUnit(100);
        phone.tap("ia");
        step(true);
        assertEquals("154 lbs", phone.text("tab_txt_weight"));
        step(true);
        assertEquals(154 / 2.2046225f, AppPrefs.getWeight(), 0.001f);
    }

    @Test public void aWeightOnceSavedInLbsComesBackRoundedInKg() {
        setup();
        // The stored kg, about 69.85, is rounded to 70 on the kg picker and then saved as 70.
        AppPrefs.setWeight(154 / 2.2046225f);
        phone.tap("ia");
        step(true);
        assertEquals("70 kg", phone.text("tab_txt_weight"));
        step(true);
        assertEquals(70f, AppPrefs.getWeight(), 0);
    }

    @Test public void midnightWakeHourStaysZero() {
        SetupActivity a = setup();
        AppPrefs.setWakeUpTime(30 * 60000L);
        phone.tap("ia");
        step(true);
        step(true);
        assertEquals("00:30", phone.text("tab_txt_wake_up"));
        // Hour 0 must stay 0, not be read as 24 or as empty.
        assertEquals(0, a.wakeHourPicker.getValue());
        step(true);
        assertEquals(30 * 60000L, AppPrefs.getWakeUpTime());
    }

    @Test public void backOnTheIntroLeavesOnlyWhenPressedTwiceWithin3s() {
        setup();
        phone.back();
        assertEquals("Press back again to skip the setup", ShadowToast.getTextOfLatestToast());
        // 3.1 s is past the 3 s window, so the next back counts as a first press again.
        phone.waitFor(3100);
        phone.back();
        assertTrue(phone.activity() instanceof SetupActivity);
        phone.waitFor(1000);
        // This press comes 1 s after the last, within the window, so the setup ends and the main
        // screen opens.
        phone.back();
        assertTrue(phone.activity() instanceof MainActivity);
        assertFalse(InitFlags.isSetupPending());
        assertTrue(prefs.contains("PREF_USER_CUP_IS_CUSTOMIZE"));
    }

    @Test public void skipKeepsTheAnswersSoFarAndEndsSetup() {
        setup();
        phone.tap("ia");
        phone.tap("j9");
        step(true);
        // Skip ends the setup with the gender and weight given so far.
        phone.tap("qd");
        assertTrue(phone.activity() instanceof MainActivity);
        assertFalse(InitFlags.isSetupPending());
        assertEquals(201, AppPrefs.getGender());
        assertEquals(60f, AppPrefs.getWeight(), 0);
    }
}
