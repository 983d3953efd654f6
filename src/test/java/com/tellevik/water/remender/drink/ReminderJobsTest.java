/*
 * Tests reminders through the Phone harness, with clockTo moving the app's clock to a chosen
 * minute before or after setup. Each test gets its own Phone, so the clock starts at the real time
 * and the drink repository is reset before the test's first step. The tests read the alarm armed
 * in Robolectric's alarm manager, fire it by letting time pass, and compare it with
 * DrinkReminderManager.getShownNextRemindTime. today() reads the stored drinks back from the
 * repository's database once its worker looper has drained.
 */
package com.tellevik.water.remender.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import app.chart.label.DateUtils;
import app.drink.data.DrinkRecordStore;
import app.drink.model.LoadDrinkRecordsTask;
import app.drink.prefs.AppPrefs;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import model.drink.DrinkRecord;
import model.drink.DrinkReminderManager;
import model.drink.DrinkRepository;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Later starts, the reminder alarm and the drink from a reminder (jobs 4, 17, 19), and the next reminder across wake, bed and midnight. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    /**
     * JUnit builds a new instance for each test method, so this Phone, and the reset its
     * constructor does, comes before any other step of the test.
     */
    private final Phone phone = new Phone();

    /** The app's clock moves on to the next hh:mm of the given day (0 = its today); returns it. */
    private static long clockTo(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.nowMillis());
        // The day is added before the hour is set, so day 1 means tomorrow at the given time,
        // whatever the time is now.
        c.add(Calendar.DATE, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The clock only moves forward: a time not later than now is pushed one day on. Example:
        // at 23:10, clockTo(0, 0, 5) first gives today's 00:05, which is earlier, so it lands on
        // tomorrow's 00:05, 55 minutes later.
        if (c.getTimeInMillis() <= DateUtils.nowMillis()) c.add(Calendar.DATE, 1);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        return c.getTimeInMillis();
    }

    /** Today's drinks, once the repository's worker is done: {count, day total}. */
    private static float[] today() {
        DrinkRepository repository = DrinkRepository.getInstance();
        // The repository's queued work runs to the end first, so the records read below include
        // every drink written so far.
        shadowOf(repository.workerHandler.getLooper()).idle();
        List<DrinkRecord> days = new ArrayList<>();
        // The task runs on this thread, and its callback fills the list before run returns.
        new LoadDrinkRecordsTask(repository, null, days::addAll).run();
        DrinkRecord day = days.get(days.size() - 1);
        // The last record must be today's, so its amount is the day total returned below.
        assertEquals(DateUtils.today(), day.timeMillis);
        // The count covers rows from the start of today on, so drinks from earlier days are not
        // counted.
        try (Cursor c = repository.database.rawQuery("SELECT COUNT(*) FROM DrinkRecords WHERE DrinkTime >= ?",
                new String[]{String.valueOf(DateUtils.today())})) {
            c.moveToFirst();
            return new float[]{c.getInt(0), day.amount};
        }
    }

    @Test public void job4_laterStartOpensMainWithThreeTabsAndTheNextReminderArmed() {
        long ten = clockTo(0, 10, 0);
        phone.completeSetup();
        // Finishing the main activity and settling empties the stack, so the launch below starts
        // the app again, now with setup done.
        phone.activity().finish();
        phone.settle();
        phone.launch();
        assertTrue(phone.activity() instanceof MainActivity);
        TabLayout tabs = phone.activity().findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"Today", "History", "Settings"};
        // Each tab label is found by its text, and its parent must be that tab's custom view, so
        // the labels sit in the tabs in this order.
        for (int i = 0; i < 3; i++) assertSame(tabs.getTabAt(i).getCustomView(), phone.find(names[i]).getParent());
        // the default schedule: every 90 minutes from 06:00, so 10:30 comes next
        assertEquals(ten + 30 * 60000L, phone.nextAlarm().triggerAtTime);
    }

    @Test public void job17_firedAlarmPostsTheNotificationAndArmsTheNext() {
        long ten = clockTo(0, 10, 0);
        phone.completeSetup();
        assertTrue(phone.fireAlarm());
        // The alarm fired at 10:30, so at least one notification is expected, and its first action
        // is titled Drink.
        assertEquals("Drink", phone.notifications().get(0).actions[0].title.toString());
        // The alarm fired at 10:30, and the next slot 90 minutes on is 12:00, which is 120 minutes
        // after ten.
        assertEquals(ten + 120 * 60000L, phone.nextAlarm().triggerAtTime);
        assertEquals(ten + 120 * 60000L, DrinkReminderManager.getShownNextRemindTime());
        ((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        AppPrefs.setReminderMode(300);
        // With mode code 300 the firing is expected to post nothing and leave no alarm armed; the
        // shown time is then Long.MAX_VALUE.
        assertTrue(phone.fireAlarm());
        assertTrue(phone.notifications().isEmpty());
        assertNull(phone.nextAlarm());
        assertEquals(Long.MAX_VALUE, DrinkReminderManager.getShownNextRemindTime());
    }

    @Test public void job19_drinkFromTheNotificationIsAddedOnce() throws Exception {
        clockTo(0, 10, 0);
        phone.completeSetup();
        phone.fireAlarm();
        phone.tapNotification("Drink");
        phone.waitFor(1500);
        // The top activity is paused and resumed directly, so a second reaction to the same intent
        // would show up as a second record.
        phone.stack.get(phone.stack.size() - 1).pause().resume();
        phone.waitFor(1500);
        assertEquals(1, today()[0], 0);
        assertEquals(200, today()[1], 0);
        assertEquals("200/2000ml", phone.text("gl"));
        assertTrue(phone.notifications().isEmpty());
    }

    /**
     * With wake 07:30 and bed 00:15, the 90-minute slots are 07:30, 09:00 and so on up to 00:00,
     * and the next one after that falls past bedtime.
     */
    @Test public void nextReminderAcrossWakeBedAndMidnight() {
        AppPrefs.setWakeUpTime(27000000L); // 07:30
        AppPrefs.setBedTime(900000L); // 00:15
        DrinkRecordStore.getInstance().save();
        long seven = clockTo(1, 7, 0);
        assertEquals(seven + 30 * 60000L, DrinkReminderManager.getShownNextRemindTime());
        long late = clockTo(0, 23, 10);
        // 23:10 plus 50 minutes is 00:00, the last slot before the 00:15 bedtime.
        assertEquals(late + 50 * 60000L, DrinkReminderManager.getShownNextRemindTime()); // 00:00
        long after = clockTo(0, 0, 5);
        // 00:05 plus 445 minutes, that is 7 h 25 min, is 07:30; no slot falls between 00:05 and
        // the 00:15 bedtime.
        assertEquals(after + 445 * 60000L, DrinkReminderManager.getShownNextRemindTime()); // 07:30
    }
}
