/*
 * Stores one drink record, first creating the day's summary row if none exists yet, then links the
 * record to that day and notifies content-resolver observers and repository listeners.
 */
package model.drink;

import android.content.ContentValues;

import app.chart.label.DateUtils;
import app.drink.prefs.AppPrefs;

import com.tellevik.water.remender.drink.WaterApp;
import com.tellevik.water.remender.drink.database.drink.DrinkContract;

import java.util.List;

public class DrinkRecordInsertTask implements Runnable {
    public final DrinkRepository repository;
    /**
     * The caller's values; run adds a DateId entry to this same object before inserting it.
     */
    public final ContentValues values;

    public DrinkRecordInsertTask(DrinkRepository repository, ContentValues values) {
        this.repository = repository;
        this.values = values;
    }

    @Override
    public final void run() {
        // Any Throwable is printed and swallowed; because notifications come last, a failed insert
        // notifies nobody.
        try {
            // Get date without time
            long date = DateUtils.getStartOfDay(values.getAsLong("DrinkTime"));

            // Insert daily if needed
            long dailyId = this.repository.getDailyRecordId(date);
            // A result of -1 makes this task create the day's row itself.
            if (dailyId == -1L) {

                // The new day row copies the target and wake-up time as they are at insert time.
                float drinkTarget = AppPrefs.getDrinkTarget();
                long wakeUpTime = AppPrefs.getWakeUpTime();

                ContentValues dailyValues = new ContentValues();
                dailyValues.put("Date", date);
                dailyValues.put("DrinkTarget", Float.valueOf(drinkTarget));
                dailyValues.put("WakeUpTime", wakeUpTime);

                // The returned row id becomes the DateId of the drink record.
                dailyId = this.repository.database.insert("DrinkDailySubRecords", null, dailyValues);
            }

            // Update daily id
            values.put("DateId", Long.valueOf(dailyId));

            // Insert drink action
            this.repository.database.insert("DrinkRecords", null, values);

            // Notify content provider
            WaterApp.appContext.getContentResolver().notifyChange(DrinkContract.CONTENT_URI, null);

            // Notify local observers
            this.repository.handler.post(new ObserverNotifier());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    class ObserverNotifier implements Runnable {

        @Override
        public final void run() {
            // Runs on the repository handler's thread after both inserts have finished.
            List<DrinkRepository.DataChangeListener> handlers = repository.listeners;

            for (DrinkRepository.DataChangeListener observerReference : handlers) {
                observerReference.onDataChanged();
            }
        }
    }
}
