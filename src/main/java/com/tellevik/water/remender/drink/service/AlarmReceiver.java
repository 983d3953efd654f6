/*
 * Handles two kinds of broadcast. The drink action, sent from the notification's button, sets a
 * pending flag, removes the notification and opens MainActivity. Any other broadcast counts as the
 * alarm: unless the reminder mode is 300, it posts the reminder with sound and vibration chosen by
 * the mode. In every such case it then asks DrinkReminderManager to arm the next alarm.
 */
package com.tellevik.water.remender.drink.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.drink.notify.NotificationIds;
import app.drink.prefs.AppPrefs;

import com.tellevik.water.remender.drink.MainActivity;
import com.tellevik.water.remender.drink.R;

import model.drink.DrinkReminderManager;

/**
 * Posts the drink reminder when the alarm fires and re-arms it; its "drink" action hands a drink
 * to the main screen.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * The drink button's PendingIntent carries this action back to this receiver.
     */
    public static final String ACTION_DRINK = "com.tellevik.water.remender.drink.ACTION_DRINK";
    /**
     * Standard vibration pattern in milliseconds: wait 0, vibrate 400, pause 200, vibrate 400.
     */
    private static final long[] VIBRATION = {0, 400, 200, 400};

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (ACTION_DRINK.equals(intent.getAction())) {
            // MainActivity.onResume picks the flag up and records the drink once.
            AppPrefs.setPendingShow(true);
            // The same id that notify uses below, so the posted reminder is the one removed.
            manager.cancel(NotificationIds.DRINK_NOTIFICATION);
            // NEW_TASK is required because a receiver's context is not an activity.
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Mode 300 posts nothing, yet the alarm is still re-armed below.
        int mode = AppPrefs.getReminderMode();
        if (mode != 300) {
            showNotification(context, manager, mode);
        }
        // Runs after any notification, so the next reminder is armed for every mode.
        DrinkReminderManager.getInstance().scheduleAlarm();
    }

    private static void showNotification(Context context, NotificationManager manager, int mode) {
        // 301 and auto: sound and vibration; 302: vibration only; 303: neither.
        boolean sound = mode != 302 && mode != 303;
        boolean vibrate = mode != 303;
        Uri soundUri = sound ? Uri.parse(AppPrefs.getReminderSoundUri()) : null;
        // A channel's sound and vibration are fixed once created, so each setting gets its own.
        String channelId = "drink_reminder_" + (vibrate ? "v" : "") + (sound ? "s" + soundUri.hashCode() : "");
        // Example: mode 302 gives channel id drink_reminder_v with no sound; mode 303 gives
        // drink_reminder_ with neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.notify_channel), NotificationManager.IMPORTANCE_HIGH);
            // A null soundUri makes the channel silent.
            channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableVibration(vibrate);
            channel.setVibrationPattern(vibrate ? VIBRATION : null);
            manager.createNotificationChannel(channel);
        }
        // Explicit to this class, so the drink button lands in the ACTION_DRINK branch of
        // onReceive.
        Intent drink = new Intent(context, AlarmReceiver.class).setAction(ACTION_DRINK);
        // Below O the channel id is ignored and setPriority, setSound and setVibrate decide the
        // behaviour; request codes 0 and 1 keep the tap intent and the button intent as separate
        // PendingIntents.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.notify_title))
                .setContentText(context.getString(R.string.notify_text))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0, context.getString(R.string.notify_drink),
                        PendingIntent.getBroadcast(context, 1, drink, PendingIntent.FLAG_UPDATE_CURRENT));
        // On O and later the channel's settings take precedence over these builder calls.
        if (soundUri != null) {
            builder.setSound(soundUri);
        }
        if (vibrate) {
            builder.setVibrate(VIBRATION);
        }
        // A fixed id means a new reminder replaces an unread earlier one instead of stacking.
        manager.notify(NotificationIds.DRINK_NOTIFICATION, builder.build());
    }
}
