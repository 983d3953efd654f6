package model.drink;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.chart.label.DateUtils;
import app.drink.prefs.AppPrefs;

/**
 * Computes the next reminder instant from the reminder schedule in AppPrefs.
 */
public class ReminderScheduler {
    /** Schedule items as {minuteOfDay, dayMask}. */
    private List<int[]> items;

    public ReminderScheduler() {
        refresh();
    }

    /**
     * Reloads the schedule.
     */
    public void refresh() {
        // items changes only here; call this after the schedule in AppPrefs changes.
        items = parse(AppPrefs.getReminderSchedule());
    }

    /**
     * The items of a schedule ("minuteOfDay:dayMask" items separated by ';'; empty when none).
     */
    public static List<int[]> parse(String schedule) {
        List<int[]> parsed = new ArrayList<>();
        // An empty schedule splits into one empty item, which has one part and is skipped, giving
        // an empty list. A part that isn't a number throws NumberFormatException.
        for (String item : schedule.split(";")) {
            String[] parts = item.split(":");
            if (parts.length == 2) {
                parsed.add(new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])});
            }
        }
        return parsed;
    }

    public boolean isRemindEnabled() {
        // Every mode other than 300 counts as enabled.
        return AppPrefs.getReminderMode() != 300;
    }

    /**
     * The first schedule instant after now within the next 8 days, Long.MAX_VALUE when none.
     */
    public long getNextRemindTime() {
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(DateUtils.getStartOfDay(now));
        long best = Long.MAX_VALUE;
        // Checks today plus the next 8 days and stops after the first day with a future item.
        // Today is needed because its items may all be past.
        for (int i = 0; i <= 8 && best == Long.MAX_VALUE; i++) {
            // Sunday is bit 0 and Saturday bit 6, so a mask of 62 means Monday to Friday.
            int dayBit = 1 << (day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
            for (int[] item : items) {
                if ((item[1] & dayBit) == 0) {
                    continue;
                }
                Calendar at = (Calendar) day.clone();
                // A minuteOfDay of 450 gives 7:30.
                at.set(Calendar.HOUR_OF_DAY, item[0] / 60);
                at.set(Calendar.MINUTE, item[0] % 60);
                long time = at.getTimeInMillis();
                // Strictly after now, so an item due this very minute moves on to its next
                // matching day.
                if (time > now && time < best) {
                    best = time;
                }
            }
            day.add(Calendar.DATE, 1);
        }
        return best;
    }
}
