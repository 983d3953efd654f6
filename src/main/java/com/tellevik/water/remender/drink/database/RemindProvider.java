/*
 * Serves two named methods through ContentProvider.call. One returns the next reminder time in a
 * Bundle; the other asks DrinkReminderManager to schedule the alarm and returns null. query,
 * insert, update, delete and getType serve no data and return null or 0.
 */
package com.tellevik.water.remender.drink.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import model.drink.DrinkReminderManager;

/**
 * Answers the reminder calls: the next reminder time shown to the user, and re-arming the alarm.
 */
public class RemindProvider extends ContentProvider {
    /**
     * The URI under which callers reach this provider when invoking call.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.tellevik.water.remender.drink.remind");

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Method names are matched exactly; any other name falls through to the final null.
        if ("METHOD_GET_SHOW_TO_USER_NEXT_REMIND_TIME".equals(method)) {
            Bundle result = new Bundle();
            // Long.MAX_VALUE: no reminder while reminders are off.
            long next = DrinkReminderManager.scheduler.isRemindEnabled()
                    ? DrinkReminderManager.getInstance().getNextRemindTime() : Long.MAX_VALUE;
            // Callers read the time under this key; it is set on every result from this branch.
            result.putLong("EXTRA_SHOW_TO_USER_NEXT_REMIND_TIME", next);
            return result;
        } else if ("METHOD_UPDATE_REMIND_ALARM".equals(method)) {
            DrinkReminderManager.getInstance().scheduleAlarm();
        }
        // Reached after the alarm method and for unknown names, so those callers get no Bundle
        // back.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare; true tells the system the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
