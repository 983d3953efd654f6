/*
 * Removes drink records logged at one exact time, then tells content-resolver observers of the
 * drink URI and the repository's own listeners that data changed.
 */
package model.drink;

import com.tellevik.water.remender.drink.WaterApp;
import com.tellevik.water.remender.drink.database.drink.DrinkContract;

import java.util.List;

public class DrinkRecordDeleteTask implements Runnable {
    /**
     * Matched against the DrinkTime column, so every record stored at exactly this value is
     * deleted.
     */
    public final long time;
    public final DrinkRepository repository;

    public DrinkRecordDeleteTask(DrinkRepository repository, long time) {
        this.repository = repository;
        this.time = time;
    }

    /**
     * The delete runs on whatever thread executes this task; listener callbacks are posted to the
     * repository handler so they run on that handler's thread instead.
     */
    @Override
    public final void run() {
        // Delete drink action
        this.repository.database.delete("DrinkRecords",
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
