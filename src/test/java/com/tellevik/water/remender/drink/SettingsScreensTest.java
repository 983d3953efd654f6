/*
 * Tests the reminder schedule, sound, language, FAQ and privacy screens by tapping through them
 * with Phone and reading back AppPrefs, armed alarms, players and started intents. The schedule is
 * stored as entries of minute of day and weekday mask, such as "600:34;660:127", and
 * ReminderScheduler.getNextRemindTime turns it into the next alarm time. PhoneSounds answers the
 * media queries of the sound screen once it has been registered under the "media" authority. The
 * language test expects the main screen to come back in the chosen locale. The privacy test drives
 * the WebView's client by hand to show and hide the error layout.
 */
package com.tellevik.water.remender.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import app.drink.prefs.AppPrefs;
import app.drink.util.CupAnimator;
import com.tellevik.water.remender.drink.activity.FAQActivity;
import com.tellevik.water.remender.drink.activity.PrivacyActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import model.drink.ReminderScheduler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 12 to 15: the schedule, sound, language, FAQ and privacy screens of the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * A new Phone for each test resets the clock and the repository before setup runs.
     */
    private final Phone phone = new Phone();

    private void open(String row) {
        phone.completeSetup();
        phone.tap("Settings");
        // The row is found by its id name or its text, on the settings tab that the tap before it
        // opens.
        phone.tap(row);
    }

    private void pickTime(Calendar at) {
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        phone.tap("OK");
    }

    private long nextAlarm() {
        return phone.nextAlarm().triggerAtTime;
    }

    @Test
    public void job12_scheduleTimesAndDaysArmTheNextAlarm() {
        open("reminder_schedule");
        // From 06:00 to 21:00 in steps of 90 minutes there are (21 - 6) * 60 / 90 + 1 = 11 times.
        // Each pass taps the first row and then its delete button, with 300 ms of app time in
        // between.
        for (int i = 0; i < 11; i++) { // the default 06:00 to 21:00, removed one by one
            phone.tap("row_header");
            phone.waitFor(300);
            phone.tap("btn_delete");
        }
        assertEquals("", AppPrefs.getReminderSchedule());
        phone.back(); // no time left: the home header reads as turned off
        assertEquals("Turn off", phone.text("g_"));
        phone.waitFor(1000);
        phone.tap("reminder_schedule");
        Calendar at = Calendar.getInstance();
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Seconds and milliseconds are cleared, so the time that is picked is a whole minute two
        // minutes ahead, and the next alarm is expected exactly at it.
        at.add(Calendar.MINUTE, 2);
        phone.tap("fab_add");
        pickTime(at);
        assertEquals(at.getTimeInMillis(), nextAlarm());
        at.add(Calendar.MINUTE, 1);
        // Tapping the row's time edits that entry, one minute later, and the alarm is expected to
        // follow it.
        phone.tap("text_time");
        pickTime(at);
        assertEquals(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), phone.text("text_time"));
        assertEquals(at.getTimeInMillis(), nextAlarm());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so bit 0 is Sunday and today's bit is DAY_OF_WEEK
        // - 1.
        int day = at.get(Calendar.DAY_OF_WEEK) - 1;
        phone.tap(CupAnimator.weekdayName(day, true));
        phone.waitFor(300);
        // The entry is stored as minute of day, then a colon and the mask. For example 10:03 on a
        // Wednesday (bit 3) gives "603:119", because 127 & ~8 = 119.
        assertEquals((at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE)) + ":" + (127 & ~(1 << day)), AppPrefs.getReminderSchedule());
        // With today turned off, the same time tomorrow comes next.
        at.add(Calendar.DATE, 1);
        assertEquals(at.getTimeInMillis(), nextAlarm());
    }

    /** Day masks: the next day that is on, a week ahead, none; the days shown in the list. */
    @Test
    public void scheduleDays() {
        phone.completeSetup();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The mask bit for today, with Sunday as bit 0 as in the weekday test above.
        int today = 1 << (midnight.get(Calendar.DAY_OF_WEEK) - 1);
        AppPrefs.setReminderSchedule("0:" + (127 & ~today));
        midnight.add(Calendar.DATE, 1);
        // Midnight every day but today: today's midnight is excluded, so tomorrow's 00:00 comes
        // next.
        assertEquals(midnight.getTimeInMillis(), new ReminderScheduler().getNextRemindTime());
        AppPrefs.setReminderSchedule("0:" + today);
        midnight.add(Calendar.DATE, 6);
        // With only today on, today's 00:00 is passed over and the next one is a week later; the
        // date has moved by 1 + 6 = 7 days.
        assertEquals(midnight.getTimeInMillis(), new ReminderScheduler().getNextRemindTime());
        AppPrefs.setReminderSchedule("0:0");
        assertEquals(Long.MAX_VALUE, new ReminderScheduler().getNextRemindTime());
        // Mask 34 is bits 1 and 5, so Monday and Friday; 127 turns on all seven days, which the
        // list shows as Every day.
        AppPrefs.setReminderSchedule("600:34;660:127");
        phone.tap("Settings");
        phone.tap("reminder_schedule");
        assertEquals("Mon, Fri", phone.text("text_days"));
        assertNotNull(phone.find("Every day"));
    }

    /** The phone's notification sounds, as its media store lists them. */
    public static class PhoneSounds extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The rows fill the caller's columns in order, so the query must ask for exactly four
         * columns or MatrixCursor rejects the row. Only internal-volume URIs get the single sound
         * with id 7; any other URI gets an empty cursor.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            if (uri.toString().contains("internal")) c.addRow(new Object[]{7, "Chime", "Chime", "chime"});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    private boolean checked(String sound) {
        // The check image sits in the same row as the sound's label, so it is looked up from the
        // label's parent.
        return ((View) phone.find(sound).getParent()).findViewById(R.id.image_sound).getVisibility() == View.VISIBLE;
    }

    @Test
    public void job13_aSoundOnEachTabPlaysAndIsChosen() {
        Robolectric.setupContentProvider(PhoneSounds.class, "media");
        // the phone's player takes any sound, and its ringer is not muted
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player the app creates is collected, so the last one in the list belongs to the
        // latest tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open("reminder_sound");
        phone.activity().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        assertTrue(checked("Water flow"));
        phone.tap("Classic");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertTrue(checked("Classic") && !checked("Water flow"));
        // A sound of the app's own is stored as an android.resource URI into its raw folder.
        assertEquals("android.resource://" + phone.app.getPackageName() + "/raw/classic", AppPrefs.getReminderSoundUri());
        phone.tap("Phone");
        phone.tap("Chime");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        assertTrue(checked("Chime") && !checked("Classic"));
        // A sound from the phone tab is stored as the internal audio URI plus the row id, here 7.
        assertEquals("content://media/internal/audio/media/7", AppPrefs.getReminderSoundUri());
    }

    private String mainLanguage() {
        // The main screen must be on top, since choosing a language is expected to bring it back.
        assertTrue(phone.activity() instanceof MainActivity);
        return phone.activity().getResources().getConfiguration().getLocales().get(0).toString();
    }

    @Test
    public void job14_theMainScreenComesBackInTheChosenLanguage() {
        open("language");
        phone.tap("Deutsch");
        assertEquals("de", mainLanguage());
        assertEquals("Deutsch", phone.text("text_language"));
        phone.tap("language");
        assertEquals(View.VISIBLE, ((View) phone.find("Deutsch").getParent()).findViewById(R.id.image_language_check).getVisibility());
        phone.tap("Default");
        // Default follows the system's first locale, not a fixed language.
        assertEquals(Resources.getSystem().getConfiguration().getLocales().get(0).toString(), mainLanguage());
        assertEquals("Default", phone.text("text_language"));
    }

    @Test
    public void job15_faqAndPrivacyPages() throws Exception {
        open("why_not_work");
        assertTrue(phone.activity() instanceof FAQActivity);
        // performClick and peekNextStartedActivity leave the started intent on the queue, so it is
        // read before a later settle takes it off.
        phone.find("i3").performClick();
        Intent asked = shadowOf(phone.app).peekNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:" + phone.app.getPackageName(), asked.getDataString());
        phone.tap("btn_back");
        phone.tap("privacy_policy");
        assertTrue(phone.activity() instanceof PrivacyActivity);
        WebView web = (WebView) phone.find("web_privacy");
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy.html", url);
        // The asset must exist, because open throws if it doesn't.
        phone.app.getAssets().open("privacy.html").close();
        View retry = phone.activity().findViewById(R.id.layout_error);
        assertEquals(View.INVISIBLE, retry.getVisibility());
        // An error reported to the page's client shows the retry layout, and tapping reload hides
        // it again.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.VISIBLE, retry.getVisibility());
        phone.tap("btn_reload");
        assertEquals(View.INVISIBLE, retry.getVisibility());
        phone.tap("btn_back");
        assertTrue(phone.activity() instanceof MainActivity);
    }
}
