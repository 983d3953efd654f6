package com.tellevik.water.remender.drink.database.drink;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import model.drink.DrinkRepository;

/**
 * Read-only provider over the DrinkRecords table; the write tasks notify CONTENT_URI.
 */
public class dun extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.tellevik.water.remender.drink.drink");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = DrinkRepository.getInstance().database.query("DrinkRecords", projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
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
