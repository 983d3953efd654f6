package com.tellevik.water.remender.drink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import app.chart.label.DateUtils;
import app.drink.home.HistoryFragment;
import java.util.Calendar;
import model.drink.CountRecord;
import model.drink.DrinkRepository;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 9 from the launcher, and the rules of the month bounds, the year bars, the week icons and the averages. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {
    static final long DAY = 86400000L;
    final Phone phone = new Phone();
    HistoryFragment history;
    long noon;

    void open() {
        phone.completeSetup();
        for (Fragment f : ((MainActivity) phone.activity()).getSupportFragmentManager().getFragments())
            if (f instanceof HistoryFragment) history = (HistoryFragment) f;
        phone.tap("History");
        // Noon, so adding or subtracting whole days stays inside the intended day even across a
        // one-hour daylight saving shift.
        noon = DateUtils.today() + DAY / 2;
    }

    /** A drink as the app records it, in a cup of its amount. */
    void drink(long time, float ml) {
        DrinkRepository.getInstance().addRecord(new CountRecord(time, ml, ml, false));
        // Lets the worker thread write the record and the screen refresh before anything is
        // asserted.
        phone.settle();
    }

    float bar(int x) {
        // x is the day of the month in the month view.
        return history.chart.data.dataSets.get(0).entries.get(x).y;
    }

    int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    int field(long time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(field);
    }

    @Test
    public void job9History() {
        open();
        drink(noon - DAY, 2200);
        // the month of yesterday, over its goal: its bar at 100 % with the completed icon, labelled by its day
        if (field(noon - DAY, Calendar.MONTH) != field(noon, Calendar.MONTH)) phone.tap("l4");
        int day = field(noon - DAY, Calendar.DAY_OF_MONTH);
        // 2200 ml against the 2000 ml goal is capped at 100.
        assertEquals(100f, bar(day), 0);
        assertNotNull(history.chart.data.dataSets.get(0).entries.get(day).icon);
        assertEquals(String.valueOf(day), history.chart.getHistoryBarChartRendererXAxis().getLabel(day));
        assertTrue(phone.text("sh").startsWith(history.getString(R.string.the_amount) + " 100%. "));
        Object drawn = history.chart.data;
        phone.tap("Today");
        phone.tap("ah");
        assertEquals(2, history.records.size());
        // A new data object is expected, not the old one changed in place.
        assertNotSame(drawn, history.chart.data);
    }

    @Test
    public void monthsStopAtTheRecordsAndYearBarsUseTheirOwnMonthLength() {
        open();
        Calendar march = Calendar.getInstance();
        march.clear();
        march.set(field(noon, Calendar.YEAR) - 1, Calendar.MARCH, 1, 12, 0);
        // 30 of March's 31 days at their goal
        for (int d = 0; d < 30; d++) drink(march.getTimeInMillis() + d * DAY, 2000);
        // Thirty taps is far more than needed; the month stops at the earliest month with records.
        for (int i = 0; i < 30; i++) phone.tap("l4");
        assertEquals(march.get(Calendar.YEAR), history.selectedCalendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, history.selectedCalendar.get(Calendar.MONTH));
        assertEquals(R.drawable.en, icon(history.prevArrow));
        assertEquals(R.drawable.eo, icon(history.nextArrow));
        // April (30 days) selected, then the year view
        phone.tap("oz");
        phone.tap("uc");
        // 30 days at goal out of March's 31 gives 100 × 30 / 31 = 96.77.
        assertEquals(100f * 30 / 31, bar(3), 1e-3f);
        phone.tap("lu");
        // Forward taps stop at the current month.
        for (int i = 0; i < 30; i++) phone.tap("oz");
        assertEquals(field(noon, Calendar.MONTH), history.selectedCalendar.get(Calendar.MONTH));
        assertEquals(R.drawable.ep, icon(history.nextArrow));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void weekIconsCountWeeksFromSundayInThisYearOnly() {
        // Wednesday 10 January 2052, in a locale whose weeks start on Monday
        Calendar wednesday = Calendar.getInstance();
        wednesday.clear();
        wednesday.set(2052, Calendar.JANUARY, 10, 12, 0);
        // A fixed clock makes today's weekday and year known.
        SystemClock.setCurrentTimeMillis(wednesday.getTimeInMillis());
        open();
        // Three days before Wednesday 10 January 2052 is Sunday 7 January.
        drink(noon - 3 * DAY, 2000);
        // Tuesday of the same week number last year
        drink(noon - 365 * DAY, 2000);
        assertEquals(R.drawable.ic_completed_day, icon(history.sunIcon));
        assertEquals(R.drawable.ic_incompleted_day, icon(history.monIcon));
        assertEquals(R.drawable.ic_incompleted_day, icon(history.tueIcon));
        // Today has its own icon, apart from the completed and incomplete ones.
        assertEquals(R.drawable.e6, icon(history.wedIcon));
    }

    @Test
    public void averagesOfTheDaysBeforeTodaySinceInstall() {
        shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).firstInstallTime =
                DateUtils.today() - 20 * DAY;
        open();
        drink(noon, 500);
        drink(noon - DAY, 1000);
        drink(noon - 7 * DAY, 2600);
        drink(noon - 8 * DAY, 800);
        drink(noon - 30 * DAY, 300);
        drink(noon - 31 * DAY, 3100);
        // the last 7 days over 7, the last 30 over the 20 days since install; a day counts at most its goal
        assertEquals("514 ml / day", phone.text("tr"));
        // (1000 + 2600 + 800 + 300) / 20 = 235. The drink 31 days back falls outside the window.
        assertEquals("235 ml / day", phone.text("lz"));
        // With 2600 capped at the 2000 goal, 3000 / (7 × 2000) = 21 %.
        assertEquals("21 %", phone.text("bb"));
        assertEquals("1 times / day", phone.text("gg"));
    }
}
