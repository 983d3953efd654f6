package app.chart.label;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar helpers on epoch milliseconds in the local time zone.
 */
public class DateUtils {

    /**
     * Local midnight of the instant's day. All four time fields are zeroed, so any two instants of
     * one day give the same value, which isSameDay compares.
     */
    public static long getStartOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long today() {
        return getStartOfDay(nowMillis());
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isToday(long time) {
        return isSameDay(time, nowMillis());
    }

    public static boolean isSameDay(long a, long b) {
        return getStartOfDay(a) == getStartOfDay(b);
    }

    /**
     * The year check comes first, since MONTH alone matches the same month of every year.
     */
    public static boolean isSameMonth(long a, long b) {
        return isSameYear(a, b) && field(a, Calendar.MONTH) == field(b, Calendar.MONTH);
    }

    public static boolean isSameYear(long a, long b) {
        return field(a, Calendar.YEAR) == field(b, Calendar.YEAR);
    }

    /**
     * Calendar days from one instant's day to the other's (0 on the same day, negative backwards).
     */
    public static int daysBetween(long from, long to) {
        // Rounded, so a 23 or 25 hour day (daylight saving) still counts as one; Math.round(float)
        // stops at the int range, so "no next time" (Long.MAX_VALUE) stays far away.
        return Math.round((float) ((getStartOfDay(to) - getStartOfDay(from)) / 86400000.0));
    }

    public static int daysInMonth(int year, int month1to12) {
        Calendar calendar = Calendar.getInstance();
        // Cleared first so the current hour and minute don't carry over. Day 1 keeps set from
        // rolling into the next month. For example, daysInMonth(2024, 2) is 29.
        calendar.clear();
        calendar.set(year, month1to12 - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String formatTime(Long time) {
        return formatTime(time, Locale.getDefault());
    }

    /**
     * Local "HH:mm" of the instant.
     */
    public static String formatTime(Long time, Locale locale) {
        return new SimpleDateFormat("HH:mm", locale).format(new Date(time));
    }

    /**
     * Minus the local zone offset, so formatTime(getZoneOffset() + msFromMidnight) prints that
     * clock time. The offset is taken at the epoch, the day such sums fall on.
     */
    public static long getZoneOffset() {
        return -TimeZone.getDefault().getOffset(0L);
    }

    public static long toMillis(int hour, int minute) {
        // Long arithmetic, so large hour counts don't overflow int. For example, toMillis(7, 30)
        // is 27,000,000.
        return hour * 3600000L + minute * 60000L;
    }

    private static int field(long time, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }
}
