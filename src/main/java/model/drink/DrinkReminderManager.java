/*
 * Keeps one system alarm set for the next drink reminder. The next time comes from a static
 * scheduler and is cached in preferences; scheduleAlarm skips work when that time was already set,
 * otherwise cancels the current alarm broadcast and sets an exact wake-up alarm when reminders are
 * enabled and setup is not pending. Static helpers forward calls to the reminder content provider.
 */
package model.drink;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.drink.prefs.AppPrefs;

import support.flags.InitFlags;

import com.tellevik.water.remender.drink.WaterApp;
import com.tellevik.water.remender.drink.database.RemindProvider;
import com.tellevik.water.remender.drink.service.AlarmReceiver;

public class DrinkReminderManager {
    public static ReminderScheduler scheduler;
    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile DrinkReminderManager instance;

    static {
        Uri.parse(RemindProvider.CONTENT_URI + "/remind_succeed");
        scheduler = new ReminderScheduler();
    }

    public static DrinkReminderManager getInstance() {
        if (instance == null){
            synchronized (DrinkReminderManager.class) {
                if (instance == null) {
                    instance = new DrinkReminderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the reminder provider for the time shown to the user; Long.MAX_VALUE stands for no
     * answer, either a null bundle or a missing key.
     */
    public static long getShownNextRemindTime() {
        Bundle result = InitFlags.callProvider(RemindProvider.CONTENT_URI, "METHOD_GET_SHOW_TO_USER_NEXT_REMIND_TIME", null);
        long nextTime = Long.MAX_VALUE;
        if (result != null) {
            nextTime = result.getLong("EXTRA_SHOW_TO_USER_NEXT_REMIND_TIME", Long.MAX_VALUE);
        }
        return nextTime;
    }

    public final void scheduleAlarm() {
        if (scheduler == null) {
            return;
        }

        long nextRemindTime = getNextRemindTime();

        // Skip all work when an alarm for this exact time was already recorded as set.
        if (AppPrefs.getExpectedNextRemindTime() == nextRemindTime) {
            Log.d("dtu" , "Robin: đã set time return ");
            return;
        }

        Intent intent = new Intent(WaterApp.appContext, AlarmReceiver.class);
        // FLAG_NO_CREATE only looks up an existing broadcast for AlarmReceiver and returns null
        // when there is none, so nothing new is registered here.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(WaterApp.appContext, 0, intent,
                PendingIntent.FLAG_NO_CREATE);

        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) WaterApp.appContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself too makes the later FLAG_NO_CREATE lookup return
            // null, which the code below requires before it sets the new alarm.
            pendingIntent.cancel();
        }

        boolean enabled = scheduler.isRemindEnabled();
        if (enabled) {
            Intent intent2 = new Intent(WaterApp.appContext, AlarmReceiver.class);
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(WaterApp.appContext, 0, intent2,
                    PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent2 == null) {
                if (!InitFlags.isSetupPending()) {
                    Intent intent3 = new Intent(WaterApp.appContext, AlarmReceiver.class);
                    PendingIntent pendingIntent3 = PendingIntent.getBroadcast(WaterApp.appContext, 0, intent3,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager alarmManager = (AlarmManager) WaterApp.appContext.getSystemService(Context.ALARM_SERVICE);
                    // A SecurityException from the alarm call is ignored, and the expected time
                    // below is still recorded.
                    try {
                        // Exact alarm that also fires when idle on API 23+, plain exact on 19 to
                        // 22, and set before that.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextRemindTime, pendingIntent3);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextRemindTime, pendingIntent3);
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, nextRemindTime, pendingIntent3);
                        }
                    } catch (SecurityException ignore) {
                    }

                    // commit writes synchronously, so the early-return check sees this value on
                    // the next call.
                    AppPrefs.getPrefs().edit().putLong("PREF_KEY_EXPECTED_NEXT_DRINK_REMIND_TIME", nextRemindTime).commit();
                    Log.d("dtu" , "Robin: setExpectedRemind " + nextRemindTime);
                }
            }
        }
    }

    /**
     * The condition holds whenever the cached value is past or differs from scheduleTime, so the
     * result always equals scheduleTime and preferences are rewritten only then; e.g. the default
     * 0 is past, so the first call stores and returns scheduleTime.
     */
    public final long getNextRemindTime() {
        if (scheduler == null) {
            return 2147483647L;
        }
        long scheduleTime = getSchedulerTime();
        Log.d("dtu" , "Robin: time " + scheduleTime);
        long nextTime = AppPrefs.getPrefs().getLong("PREF_KEY_NEXT_DRINK_REMIND_TIME", 0L);
        long currentTime = System.currentTimeMillis();

        if (currentTime > nextTime
                || scheduleTime > nextTime
                || nextTime > scheduleTime + 0) {
            AppPrefs.getPrefs().edit().putLong("PREF_KEY_NEXT_DRINK_REMIND_TIME", scheduleTime).commit();
            return scheduleTime;
        }
        return nextTime;
    }

    public final long getSchedulerTime() {
        return scheduler == null ? 2147483647L : scheduler.getNextRemindTime();
    }

    public static void requestAlarmUpdate() {
        InitFlags.callProvider(RemindProvider.CONTENT_URI, "METHOD_UPDATE_REMIND_ALARM", null);
    }

    public static void refreshScheduler() {
        if (scheduler != null) {
            scheduler.refresh();
        }
    }
}
