/*
 * run() does all the work on whichever thread executes it: one aggregate query, one DrinkRecord
 * per result row, then a single callback. RecordsDeliveryTask only carries the callback and the
 * finished list over to resultHandler's thread.
 */
package app.drink.model;

import android.database.Cursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import model.drink.DrinkRecord;
import model.drink.DrinkRepository;

/**
 * Loads every day row with the sum of its drinks, ordered by date, and hands the list to the
 * callback on resultHandler, or directly when resultHandler is null.
 */
public class LoadDrinkRecordsTask implements Runnable {
    public final DrinkRepository repository;
    public final Handler resultHandler;
    public final DrinkRepository.RecordsCallback callback;

    public LoadDrinkRecordsTask(DrinkRepository repository, Handler resultHandler, DrinkRepository.RecordsCallback callback) {
        this.repository = repository;
        this.resultHandler = resultHandler;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<DrinkRecord> records = new ArrayList<>();
        // The LEFT JOIN keeps days that have no drink rows, and IFNULL turns their NULL sum into
        // 0, so such days arrive with amount 0 instead of vanishing; GROUP BY d._id yields one row
        // per day.
        Cursor cursor = repository.database.rawQuery("SELECT d.Date, IFNULL(SUM(r.DrinkAmount), 0), d.DrinkTarget"
                + " FROM DrinkDailySubRecords d LEFT JOIN DrinkRecords r ON r.DateId = d._id"
                + " GROUP BY d._id ORDER BY d.Date", null);
        while (cursor.moveToNext()) {
            DrinkRecord record = new DrinkRecord();
            // Columns are read by position in SELECT order (Date, sum, target), so the query and
            // these indexes must change together.
            record.timeMillis = cursor.getLong(0);
            record.amount = cursor.getFloat(1);
            record.goal = cursor.getFloat(2);
            records.add(record);
        }
        cursor.close();
        if (resultHandler != null) {
            resultHandler.post(new RecordsDeliveryTask(callback, records));
        } else {
            callback.onRecordsLoaded(records);
        }
    }

    static class RecordsDeliveryTask implements Runnable {
        public final DrinkRepository.RecordsCallback callback;
        public final List<DrinkRecord> records;

        RecordsDeliveryTask(DrinkRepository.RecordsCallback callback, List<DrinkRecord> records) {
            this.callback = callback;
            this.records = records;
        }

        @Override
        public final void run() {
            callback.onRecordsLoaded(records);
        }
    }
}
