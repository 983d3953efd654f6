/*
 * Opens the SQLite database once, through a lazily created singleton, and keeps a worker
 * HandlerThread for its tasks. Add, update and delete post task objects to the worker. Range
 * queries post a CountRecordsTask, which reads rows and posts a CountDeliveryTask to the caller's
 * handler or to the main one. updateRecord and deleteRecord identify a drink by its time.
 */
package model.drink;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.chart.label.DateUtils;

import com.tellevik.water.remender.drink.WaterApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the drink database. Reads and writes run on the worker thread; results and change
 * notifications come back on the main thread.
 */
public class DrinkRepository extends SQLiteOpenHelper {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile DrinkRepository instance;

    public final SQLiteDatabase database;
    /**
     * Default delivery target on the main thread when a caller passes no handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler workerHandler;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while the list is being iterated.
     */
    public final List<DataChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static DrinkRepository getInstance() {
        if (instance == null) {
            synchronized (DrinkRepository.class) {
                if (instance == null) {
                    instance = new DrinkRepository();
                }
            }
        }
        return instance;
    }

    private DrinkRepository() {
        super(WaterApp.appContext, "drink_water.db", null, 1);
        // Opened in the constructor, so the first getInstance call may create the tables on the
        // calling thread.
        database = getWritableDatabase();
        // Tasks posted to this single worker run one at a time in posting order, so a load posted
        // after an add runs after it.
        HandlerThread thread = new HandlerThread("drink_repository");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Date holds a day's start, the value getDailyRecordId matches exactly.
        db.execSQL("CREATE TABLE DrinkDailySubRecords (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " Date INTEGER, DrinkTarget REAL, WakeUpTime INTEGER)");
        // DrinkTime is the millisecond time that range queries filter and sort on.
        db.execSQL("CREATE TABLE DrinkRecords (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " DrinkTime INTEGER, DateId INTEGER, DrinkAmount REAL, CupVolume REAL,"
                + " CupCustomized INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecord(CountRecord record) {
        // The record is converted on the calling thread; only the write runs on the worker.
        workerHandler.post(new DrinkRecordInsertTask(this, toValues(record)));
    }

    public void updateRecord(long oldTime, CountRecord record) {
        // oldTime names the row to change, so the record may carry a new time.
        workerHandler.post(new DrinkRecordUpdateTask(this, toValues(record), oldTime));
    }

    public void deleteRecord(long time) {
        workerHandler.post(new DrinkRecordDeleteTask(this, time));
    }

    /**
     * Today's drinks, newest first, delivered on resultHandler (the main handler when null).
     */
    public void loadRecords(CountCallback callback, Handler resultHandler) {
        // Example: if today is midnight T, the end is the start of the day holding T + 36 h, which
        // is the next midnight, so the range covers exactly one day.
        long today = DateUtils.today();
        // 36 hours after midnight is always on the next day, also across a daylight saving change.
        countRecordsAsync(today, DateUtils.getStartOfDay(today + 36 * 3600000L), callback, resultHandler);
    }

    /**
     * The drinks with from <= DrinkTime < to, newest first.
     */
    public void countRecordsAsync(long from, long to, CountCallback callback, Handler resultHandler) {
        workerHandler.post(new CountRecordsTask(from, to, callback, resultHandler != null ? resultHandler : handler));
    }

    /**
     * The _id of the day row whose Date is dayStart, -1 when there is none.
     */
    public long getDailyRecordId(long dayStart) {
        // Runs on the calling thread, not the worker.
        Cursor cursor = database.query("DrinkDailySubRecords", new String[]{"_id"}, "Date = ?",
                new String[]{String.valueOf(dayStart)}, null, null, null);
        // When several rows share a Date, the first one returned is used.
        long id = cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        cursor.close();
        return id;
    }

    /**
     * Fills the four drink columns; the cup flag is stored as 1 or 0, since SQLite has no boolean
     * type.
     */
    private static ContentValues toValues(CountRecord record) {
        ContentValues values = new ContentValues();
        values.put("DrinkTime", record.mTime);
        values.put("DrinkAmount", record.mAmount);
        values.put("CupVolume", record.cup.mAmount);
        values.put("CupCustomized", record.cup.customized ? 1 : 0);
        return values;
    }

    /**
     * Reads the drinks of the range on the worker thread and hands them to the callback on target.
     */
    class CountRecordsTask implements Runnable {
        public final long from;
        public final long to;
        public final CountCallback callback;
        public final Handler target;

        CountRecordsTask(long from, long to, CountCallback callback, Handler target) {
            this.from = from;
            this.to = to;
            this.callback = callback;
            this.target = target;
        }

        @Override
        public final void run() {
            List<CountRecord> records = new ArrayList<>();
            // Columns come back in the order listed, which the indexes read below rely on.
            // Example: from 1000 and to 2000 include a drink at 1000 but not one at 2000.
            Cursor cursor = database.query("DrinkRecords",
                    new String[]{"DrinkTime", "DrinkAmount", "CupVolume", "CupCustomized"},
                    "DrinkTime >= ? AND DrinkTime < ?", new String[]{String.valueOf(from), String.valueOf(to)},
                    null, null, "DrinkTime DESC");
            while (cursor.moveToNext()) {
                // Any non-zero CupCustomized reads back as true.
                records.add(new CountRecord(cursor.getLong(0), cursor.getFloat(1), cursor.getFloat(2), cursor.getInt(3) != 0));
            }
            cursor.close();
            // The list is built here and only handed over, so the callback runs on target's
            // thread.
            target.post(new CountDeliveryTask(callback, records));
        }
    }

    /**
     * Static, so it keeps no repository reference; it only calls the callback on whichever thread
     * it is posted to.
     */
    static class CountDeliveryTask implements Runnable {
        public final CountCallback callback;
        public final List<CountRecord> records;

        CountDeliveryTask(CountCallback callback, List<CountRecord> records) {
            this.callback = callback;
            this.records = records;
        }

        @Override
        public final void run() {
            callback.onCountLoaded(records);
        }
    }

    /**
     * Receives the drinks of a range, newest first, on the handler the load was given.
     */
    public interface CountCallback {
        void onCountLoaded(List<CountRecord> records);
    }

    public interface RecordsCallback {
        void onRecordsLoaded(List<DrinkRecord> records);
    }

    /**
     * Implemented by the entries kept in listeners.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }
}
