/*
 * Holds app-wide statics: appContext and the LocaleManager that activities use to wrap their base
 * contexts. On attach it wraps its own context for the locale and, once setup is done, runs
 * checkUnlockState. That method clears the pending flag, enqueues background work and creates a
 * fresh scheduler. It then compares the current time to the expected next reminder time to set the
 * forced-stop flag that MainActivity reads, and finally schedules the alarm.
 */
package com.tellevik.water.remender.drink;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import support.flags.InitFlags;

import app.drink.ui.locale.LocaleManager;
import app.drink.prefs.AppPrefs;
import model.drink.DrinkReminderManager;
import model.drink.ReminderScheduler;
import app.drink.ui.reminder.work.WorkProcessor;

public class WaterApp extends Application {
    public static Context appContext;
    public static LocaleManager baseHelper;

    @Override
    public void attachBaseContext(Context base) {
        Log.d("WaterApp", "Alex: attachBaseContext");
        // Assigned before anything else in this method, so it is available to all code run
        // afterward here.
        appContext = this;
        baseHelper = new LocaleManager(base);
        super.attachBaseContext(baseHelper.wrap(base));

        // Reminder state is checked only when setup is no longer pending, the same check that sends
        // SplashActivity to the main screen.
        if (!InitFlags.isSetupPending()) {
            checkUnlockState();
        }
    }

    /**
     * Marks setup as done and arms what attachBaseContext skipped while setup was pending.
     */
    public static void onSetupComplete() {
        checkUnlockState();
    }

    public static void checkUnlockState() {
        InitFlags.setSetupPending(false);
        WorkProcessor.getInstance().enqueue("work_process_work_thread");
        DrinkReminderManager jobManager = DrinkReminderManager.getInstance();
        // Each call replaces the static scheduler on DrinkReminderManager with a new instance.
        ReminderScheduler scheduler = DrinkReminderManager.scheduler = new ReminderScheduler();
        Log.d("App", "Alex: " + System.currentTimeMillis() + " expected = " + AppPrefs.getExpectedNextRemindTime());
        // Expected time 1000 and now 1500 with reminders on means a reminder was missed, so both
        // flags are set. Now 500 clears forced stop. When reminders are off and the time has
        // passed, or when now equals the expected time, the flags are left as they are.
        if (scheduler.isRemindEnabled() && System.currentTimeMillis() > AppPrefs.getExpectedNextRemindTime()) {
            AppPrefs.setForcedStop(true);
            AppPrefs.getPrefs().edit().putBoolean("PREF_KEY_UNLOCK_ALERT", true).commit();
        } else if (System.currentTimeMillis() < AppPrefs.getExpectedNextRemindTime()) {
            AppPrefs.setForcedStop(false);
        }
        // The alarm is scheduled after the flag decisions, on every path.
        jobManager.scheduleAlarm();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can bring the system locale back, so the chosen language is
        // applied again.
        baseHelper.applyLanguage(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("WaterApp", "Alex: onCreate");
        baseHelper.applyLanguage(this);
    }
}
