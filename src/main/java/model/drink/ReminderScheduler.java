package model.drink;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.drink.prefs.AppPrefs;

/**
 * Computes the next reminder instant from the reminder schedule in AppPrefs.
 */
public class ReminderScheduler {
    /** Schedule items as {minuteOfDay, dayMask}. */
    private final List<int[]> items = new ArrayList<>();

    public ReminderScheduler() {
        refresh();
    }

    /**
     * Reloads the schedule ("minuteOfDay:dayMask" items separated by ';').
     */
    public void refresh() {
        List<int[]> parsed = new ArrayList<>();
        for (String item : AppPrefs.getReminderSchedule().split(";")) {
            String[] parts = item.trim().split(":");
            if (parts.length == 2) {
                try {
                    parsed.add(new int[]{Integer.parseInt(parts[0]) % 1440, Integer.parseInt(parts[1])});
                } catch (NumberFormatException ignore) {
                }
            }
        }
        synchronized (items) {
            items.clear();
            items.addAll(parsed);
        }
    }

    public boolean isRemindEnabled() {
        return AppPrefs.getReminderMode() != 300;
    }

    /**
     * The first schedule instant after now within the next 8 days, Long.MAX_VALUE when none.
     */
    public long getNextRemindTime() {
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long best = Long.MAX_VALUE;
        synchronized (items) {
            for (int i = 0; i <= 8 && best == Long.MAX_VALUE; i++) {
                int dayBit = 1 << (day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
                for (int[] item : items) {
                    if ((item[1] & dayBit) == 0) {
                        continue;
                    }
                    Calendar at = (Calendar) day.clone();
                    at.set(Calendar.HOUR_OF_DAY, item[0] / 60);
                    at.set(Calendar.MINUTE, item[0] % 60);
                    long time = at.getTimeInMillis();
                    if (time > now && time < best) {
                        best = time;
                    }
                }
                day.add(Calendar.DATE, 1);
            }
        }
        return best;
    }
}
