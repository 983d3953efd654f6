/*
 * Overwrites the columns given in values on every drink record whose DrinkTime equals time, then
 * notifies content-resolver observers and the repository listeners.
 */
package model.drink;

import android.content.ContentValues;

import com.tellevik.water.remender.drink.WaterApp;
import com.tellevik.water.remender.drink.database.drink.DrinkContract;

import java.util.List;

public class DrinkRecordUpdateTask implements Runnable {
    public final DrinkRepository repository;
    /**
     * Only the columns present here change; a new DrinkTime here moves the record away from the
     * time used to find it.
     */
    public final ContentValues values;
    public final long time;

    public DrinkRecordUpdateTask(DrinkRepository repository, ContentValues values, long time) {
        this.repository = repository;
        this.values = values;
        this.time = time;
    }

    /**
     * Unlike the insert task, nothing here is caught, so a database error escapes run and no
     * notification is sent.
     */
    @Override
    public final void run() {
        // Update drink action
        this.repository.database.update("DrinkRecords", this.values,
                "DrinkTime = ?", new String[]{String.valueOf(this.time)});

        // Notify content provider
        WaterApp.appContext.getContentResolver().notifyChange(DrinkContract.CONTENT_URI, null);

        // Notify local observers
        this.repository.handler.post(new ObserverNotifier());
    }

    class ObserverNotifier implements Runnable {

        @Override
        public final void run() {
            List<DrinkRepository.DataChangeListener> handlers = repository.listeners;

            for (DrinkRepository.DataChangeListener observerReference : handlers) {
                observerReference.onDataChanged();
            }
        }
    }
}
