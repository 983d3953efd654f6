package com.tellevik.water.remender.drink.database.drink;

import android.net.Uri;

/**
 * The drink records' content URI; the write tasks notify it after each change.
 */
public class DrinkContract {
    /**
     * The authority must match the drink provider's declaration so that observers on this URI hear
     * the writes.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.tellevik.water.remender.drink.drink");
}
