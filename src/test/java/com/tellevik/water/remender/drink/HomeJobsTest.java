/*
 * Robolectric tests that drive the app through a Phone helper, tapping views by id name or by text
 * and advancing the clock, then check what the screen shows, the stored preferences and the rows
 * in the drink database. Each test starts from completeSetup, and fragments are found by searching
 * MainActivity's support fragment manager. The helpers turn a view's drawable back into its
 * resource id and run counting queries with their arguments bound as strings, so assertions can
 * compare icons and table contents directly.
 */
package com.tellevik.water.remender.drink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.chart.label.DateUtils;
import java.util.ArrayList;
import java.util.stream.IntStream;
import app.drink.home.HistoryFragment;
import app.drink.home.HomeFragment;
import app.drink.prefs.AppPrefs;
import com.lib.rate.RateDialogAct;
import com.tellevik.water.remender.drink.activity.HealthActivity;
import model.drink.CountRecord;
import model.drink.DrinkCup;
import model.drink.DrinkRepository;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5-8, 18 and 20 from the launcher, and the rules of the cup input and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * JUnit creates a new test instance for every test method, so each test gets its own Phone.
     */
    final Phone phone = new Phone();

    <T extends Fragment> T tab(Class<T> type) {
        // Only fragments the manager holds at this moment are searched; the result is null when
        // none of that type is attached.
        for (Fragment f : ((MainActivity) phone.activity()).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    HomeFragment home() {
        // Setup is finished first so the main screen and its tabs exist before the lookup.
        phone.completeSetup();
        return tab(HomeFragment.class);
    }

    void drink() {
        phone.tap("ah");
        // The 2500 ms wait matches the delay after which job5 finds the rising text invisible
        // again.
        phone.waitFor(2500);
    }

    long sql(String query, Object... values) {
        // Each value is bound as its String.valueOf text because longForQuery takes string
        // arguments; the query must return a row whose first column reads as a number.
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) args[i] = String.valueOf(values[i]);
        return DatabaseUtils.longForQuery(DrinkRepository.getInstance().database, query, args);
    }

    int image(String id) {
        // Robolectric's shadow gives the resource id the drawable was created from, so icons
        // compare as plain ints.
        return shadowOf(((ImageView) phone.find(id)).getDrawable()).getCreatedFromResId();
    }

    String customCups() {
        // Empty when no custom cup has been saved; later tests show saved volumes as float text
        // joined by commas.
        return AppPrefs.getPrefs().getString("PREF_USER_CUSTOMIZE_CUPS_VOLUME", "");
    }

    @Test
    public void job5TwoDrinks() {
        HomeFragment home = home();
        TextView rising = phone.activity().findViewById(R.id.tv_animation);
        View cup = phone.find("ah");
        long t = SystemClock.uptimeMillis();
        // A raw down and up pair at one instant sends the tap through the view's touch handling,
        // and the rising text must be visible at once.
        cup.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cup.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, rising.getVisibility());
        assertEquals("+200 ml well done", rising.getText().toString());
        phone.waitFor(2500);
        assertEquals(View.INVISIBLE, rising.getVisibility());
        drink();
        // Two drinks of 200 ml against a 2000 ml goal: the header reads 400/2000 and the progress
        // is 400 / 2000 = 0.2.
        assertEquals("400/2000ml", phone.text("gl"));
        assertEquals(0.2f, home.progressView.progress, 1e-4f);
        assertEquals(3, home.drinkList.getChildCount());
        assertEquals(2, sql("SELECT COUNT(*) FROM DrinkRecords WHERE DrinkAmount = ?", 200));
        // Both drinks share one daily row, which carries the goal of 2000.
        assertEquals(1, sql("SELECT COUNT(*) FROM DrinkDailySubRecords WHERE DrinkTarget = ?", 2000));
    }

    @Test
    public void recordsFromTheLaunchingIntentStillFollowTheGoal() {
        phone.completeSetup();
        ArrayList<CountRecord> records = new ArrayList<>();
        records.add(new CountRecord(System.currentTimeMillis() - 60000, 300, 300, false));
        // A record from one minute ago is put into the launching intent, and the top activity is
        // recreated so it reads the extra.
        phone.activity().getIntent().putParcelableArrayListExtra("EXTRA_KEY_DRINK_RECORD_DATA", records);
        phone.stack.get(phone.stack.size() - 1).recreate();
        phone.settle();
        HomeFragment home = tab(HomeFragment.class);
        assertEquals("300/2000ml", phone.text("gl"));
        // Raising the goal afterwards must update the same header, so the intent's record stays
        // counted under the new goal.
        AppPrefs.setDrinkTarget(3000f);
        phone.settle();
        assertEquals("300/3000ml", phone.text("gl"));
        assertNotNull(home.bannerAd);
    }

    @Test
    public void job6ChangeTheCup() {
        home();
        phone.tap("ra");
        // Choosing 300 ml and confirming stores PREF_USER_CUP_VOLUME as 300 and switches the cup
        // icon to that of DrinkCup(300, false).
        phone.tap("300 ml");
        phone.tap("mq");
        assertEquals("300 ml", phone.text("aj"));
        assertEquals(300f, AppPrefs.getPrefs().getFloat("PREF_USER_CUP_VOLUME", 0), 0);
        assertEquals(new DrinkCup(300, false).getCupIcon(), image("rb"));
        phone.tap("ra");
        phone.tap("Customize");
        phone.tap("f2");
        phone.find("f1");
        ((EditText) phone.find("h1")).setText("250");
        phone.tap("f2");
        phone.tap("mq");
        assertEquals("250 ml", phone.text("aj"));
        // The custom volume is stored as float text, so 250 becomes "250.0", and the custom flag
        // is set.
        assertEquals("250.0", customCups());
        assertTrue(AppPrefs.getPrefs().getBoolean("PREF_USER_CUP_IS_CUSTOMIZE", false));
        assertEquals(new DrinkCup(250, true).getVolumeIcon(), image("ai"));
    }

    @Test
    public void job7EditOneRecordDeleteAnother() {
        HomeFragment home = home();
        drink();
        // Ten minutes pass between the two drinks.
        phone.waitFor(600000);
        drink();
        // The time of index 1 is kept before index 2 is edited, since the edit changes the list.
        long newest = home.drinkRecords.get(1).mTime;
        phone.tap(DateUtils.formatTime(home.drinkRecords.get(2).mTime));
        phone.tap("h0");
        phone.tap("t7");
        phone.tap("h4");
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 45);
        phone.tap("OK");
        phone.tap("mq");
        phone.tap(DateUtils.formatTime(newest));
        phone.tap("ff");
        // What remains is one record edited down to 100 ml; the adapter still shows two items for
        // it.
        assertEquals("100/2000ml", phone.text("gl"));
        assertEquals(2, home.drinkList.getAdapter().getItemCount());
        assertEquals(1, sql("SELECT COUNT(*) FROM DrinkRecords"));
        long at = DateUtils.today() + DateUtils.toMillis(7, 45);
        // Compared in whole minutes because the picker sets only hour and minute: today's start
        // plus 7 h 45 min, divided by 60000.
        assertEquals(at / 60000, sql("SELECT DrinkTime / 60000 FROM DrinkRecords WHERE DrinkAmount = ?", 100));
    }

    @Test
    public void job8HeaderAndTips() {
        HomeFragment home = home();
        // The header shows the time of the next armed alarm, formatted like record times.
        assertEquals(DateUtils.formatTime(phone.nextAlarm().triggerAtTime), phone.text("g_"));
        assertEquals(home.getString(R.string.start_drink), phone.text("se"));
        phone.tap("more_tips");
        assertTrue(phone.activity() instanceof HealthActivity);
        phone.back();
        assertTrue(phone.activity() instanceof MainActivity);
        phone.tap("Settings");
        phone.tap("reminder_mode");
        phone.tap("turn_off");
        phone.tap("ok");
        // With reminders turned off the header shows the words Turn off instead of a time.
        assertEquals("Turn off", phone.text("g_"));
        phone.waitFor(1000);
        phone.tap("reminder_mode");
        phone.tap("auto");
        phone.tap("ok");
        assertEquals(DateUtils.formatTime(phone.nextAlarm().triggerAtTime), phone.text("g_"));
        drink();
        String tip = phone.text("se");
        // After a drink the tip must equal one of health_content_1 to health_content_7, looked up
        // by resource name.
        assertTrue(IntStream.rangeClosed(1, 7).anyMatch(i -> tip.equals(home.getString(
                home.getResources().getIdentifier("health_content_" + i, "string", phone.app.getPackageName())))));
    }

    @Test
    public void job18LeavingTheMainScreen() {
        phone.completeSetup();
        MainActivity main = (MainActivity) phone.activity();
        phone.tap("History");
        phone.back();
        // Back on the History tab returns the pager to page 0 instead of leaving the screen.
        assertEquals(0, main.pager.getCurrentItem());
        // From home, the third back press is the first to open the rate prompt.
        assertEquals(3, pressesUntilRatePrompt());
        phone.back();
        // An expected remind time of 1 ms is long past, so after checkUnlockState the next back
        // press meets the missed reminder dialog.
        AppPrefs.getPrefs().edit().putLong("PREF_KEY_EXPECTED_NEXT_DRINK_REMIND_TIME", 1).commit();
        WaterApp.checkUnlockState();
        phone.back();
        assertTrue(main.missedReminderDialog.isShowing());
        phone.tap("close");
        phone.back();
        assertTrue(main.exitDialog.isShowing());
        phone.tap("OK");
        // Confirming the exit dialog leaves MainActivity finishing once half a second of clock has
        // run.
        phone.waitFor(500);
        assertTrue(main.isFinishing());
    }

    @Test
    public void job20SnackbarAdsAndGifts() {
        HomeFragment home = home();
        MainActivity main = home.activity;
        phone.tap("fab");
        assertEquals("Replace with your own action", phone.text("snackbar_text"));
        assertEquals(View.VISIBLE, main.exitAd.getVisibility());
        // home's gift button shows once its ad has loaded (the layout hides it)
        assertEquals(View.VISIBLE, home.giftButton.getVisibility());
        // The same check runs for the home and the history gift buttons, each against its own
        // fragment's ad object.
        showsTheLoadedAdAndLoadsTheNext(home.giftButton, home.bannerAd);
        HistoryFragment history = tab(HistoryFragment.class);
        showsTheLoadedAdAndLoadsTheNext(history.giftImage, history.bannerAd);
    }

    /** A tap on a gift button shows its loaded ad; the ad closes at once and the next one loads. */
    void showsTheLoadedAdAndLoadsTheNext(View gift, d.d.b.a.a.i ad) {
        gift.performClick();
        assertFalse(ad.b());
        phone.settle();
        assertTrue(ad.b());
    }

    @Test
    public void customCupVolumeIsReadInTheDisplayUnit() {
        home();
        phone.tap("ra");
        phone.tap("Customize");
        // An empty entry, a lone dot and zero are each refused, and after all three nothing has
        // been saved.
        for (String refused : new String[] {"", ".", "0"}) {
            ((EditText) phone.find("h1")).setText(refused);
            phone.tap("f2");
            phone.find("f1");
        }
        assertEquals("", customCups());
        ((EditText) phone.find("h1")).setText("6000");
        phone.tap("f2");
        phone.tap("d3");
        // From here the label reads 8 fl oz while the stored value is about 236.59, so input is
        // converted from the display unit before saving: 8 × 29.57 ≈ 236.59 ml.
        AppPrefs.setCapacityUnit(100);
        phone.tap("ra");
        phone.tap("Customize");
        ((EditText) phone.find("h1")).setText("8");
        phone.tap("f2");
        phone.find("8 fl oz");
        // A new custom volume is added after the earlier one, separated by a comma.
        assertEquals("6000.0", customCups().split(",")[0]);
        assertEquals(236.59f, Float.parseFloat(customCups().split(",")[1]), 0.01f);
    }

    @Test
    public void ratePromptReturnsOnTheFifthPressAfterLaterOnTheTenthAfterCloseAndNeverOnceRated() {
        phone.completeSetup();
        pressesUntilRatePrompt(); // its first time, on the third press, is job 18's
        phone.tap("Later");
        // After Later the prompt comes back five presses on, after Close ten presses on, and after
        // the rating tap not within the 12 presses tried.
        assertEquals(5, pressesUntilRatePrompt());
        phone.tap("Close");
        assertEquals(10, pressesUntilRatePrompt());
        phone.tap("\u26055");
        assertEquals(0, pressesUntilRatePrompt());
    }

    /** Back presses on home, each exit dialog cancelled, until the rate prompt opens (0: not in 12). */
    int pressesUntilRatePrompt() {
        for (int press = 1; press <= 12; press++) {
            phone.back();
            // The prompt is checked before cancelling because it replaces the exit dialog's
            // activity as the top one.
            if (phone.activity() instanceof RateDialogAct) return press;
            // Cancelling the exit dialog returns to home so the next press counts from the same
            // state.
            phone.tap("Cancel");
        }
        return 0;
    }
}
