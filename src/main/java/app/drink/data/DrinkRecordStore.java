/*
 * Lazily created shared instance; save() refreshes the scheduler before requesting the alarm
 * update.
 */
package app.drink.data;

import model.drink.DrinkReminderManager;

/**
 * Applies changed reminder settings: reloads the schedule and re-arms the alarm.
 */
public class DrinkRecordStore {
    public static volatile DrinkRecordStore instance;

    public static DrinkRecordStore getInstance() {
        // Checked again under the lock so two threads that both saw null create only one instance.
        if (instance == null) {
            synchronized (DrinkRecordStore.class) {
                if (instance == null) {
                    instance = new DrinkRecordStore();
                }
            }
        }
        return instance;
    }

    public void save() {
        DrinkReminderManager.refreshScheduler();
        DrinkReminderManager.requestAlarmUpdate();
    }
}
