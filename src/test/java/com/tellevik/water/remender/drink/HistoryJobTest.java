package com.tellevik.water.remender.drink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import app.chart.label.DateUtils;
import app.drink.home.HistoryFragment;
import app.drink.prefs.AppPrefs;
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
        noon = DateUtils.today() + DAY / 2;
    }

    /** Drinks as the app records them: cups of 200 ml a minute apart, or one of the whole amount. */
    void drinks(long time, int cups, float ml) {
        for (int i = 0; i < cups; i++) DrinkRepository.getInstance().addRecord(new CountRecord(time + i * 60000, ml, ml, false));
        phone.settle();
    }

    float bar(int x) {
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
        Calendar lastYear = Calendar.getInstance();
        lastYear.setTimeInMillis(noon);
        lastYear.add(Calendar.YEAR, -1);
        drinks(lastYear.getTimeInMillis(), 2, 200);
        drinks(noon - 20 * DAY, 5, 200);
        drinks(noon - 2 * DAY, 2, 200);
        drinks(noon - DAY, 11, 200);
        // the month of yesterday, over its goal: one bar per day, labelled by its day
        if (field(noon - DAY, Calendar.MONTH) != field(noon, Calendar.MONTH)) phone.tap("l4");
        int day = field(noon - DAY, Calendar.DAY_OF_MONTH);
        assertEquals(32, history.chart.data.dataSets.get(0).entries.size());
        assertEquals(100f, bar(day), 0);
        assertNotNull(history.chart.data.dataSets.get(0).entries.get(day).icon);
        assertEquals(String.valueOf(day), history.chart.getHistoryBarChartRendererXAxis().getLabel(day));
        for (int i = 0; i < 14; i++) phone.tap("l4");
        String first = history.getString(R.string.format_month,
                app.drink.util.CupAnimator.monthName(lastYear.get(Calendar.MONTH), false), lastYear.get(Calendar.YEAR));
        assertEquals(first, phone.text("jz"));
        for (int i = 0; i < 14; i++) phone.tap("oz");
        assertEquals(field(noon, Calendar.MONTH), history.selectedCalendar.get(Calendar.MONTH));
        phone.tap("uc");
        phone.tap("l4");
        int month = lastYear.get(Calendar.MONTH) + 1;
        assertEquals(13, history.chart.data.dataSets.get(0).entries.size());
        assertEquals(20f / DateUtils.daysInMonth(lastYear.get(Calendar.YEAR), month), bar(month), 1e-4f);
        int today = field(noon, Calendar.DAY_OF_WEEK) - 1;
        ImageView[] week = {history.sunIcon, history.monIcon, history.tueIcon, history.wedIcon, history.thuIcon, history.friIcon, history.satIcon};
        for (int i = 0; i < 7; i++)
            assertEquals(i >= today ? R.drawable.e6 : i == today - 1 ? R.drawable.ic_completed_day : R.drawable.ic_incompleted_day, icon(week[i]));
        assertEquals("371 ml / day", phone.text("tr"));
        assertEquals("120 ml / day", phone.text("lz"));
        assertEquals("17 %", phone.text("bb"));
        assertEquals("2 times / day", phone.text("gg"));
        assertTrue(phone.text("sh").startsWith(history.getString(R.string.the_amount) + " 100%. "));
        Object drawn = history.chart.data;
        phone.tap("Today");
        phone.tap("ah");
        assertEquals(5, history.records.size());
        assertNotSame(drawn, history.chart.data);
        AppPrefs.setCapacityUnit(100);
        assertEquals("13 fl oz / day", phone.text("tr"));
    }

    @Test
    public void monthsStopAtTheRecordsAndYearBarsUseTheirOwnMonthLength() {
        open();
        Calendar march = Calendar.getInstance();
        march.clear();
        march.set(field(noon, Calendar.YEAR) - 1, Calendar.MARCH, 1, 12, 0);
        // 30 of March's 31 days at their goal
        for (int d = 0; d < 30; d++) drinks(march.getTimeInMillis() + d * DAY, 1, 2000);
        for (int i = 0; i < 30; i++) phone.tap("l4");
        assertEquals(march.get(Calendar.YEAR), history.selectedCalendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, history.selectedCalendar.get(Calendar.MONTH));
        assertEquals(R.drawable.en, icon(history.prevArrow));
        assertEquals(R.drawable.eo, icon(history.nextArrow));
        // April (30 days) selected, then the year view
        phone.tap("oz");
        phone.tap("uc");
        assertEquals(100f * 30 / 31, bar(3), 1e-3f);
        phone.tap("lu");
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
        SystemClock.setCurrentTimeMillis(wednesday.getTimeInMillis());
        open();
        drinks(noon - 3 * DAY, 1, 2000);
        // Tuesday of the same week number last year
        drinks(noon - 365 * DAY, 1, 2000);
        assertEquals(R.drawable.ic_completed_day, icon(history.sunIcon));
        assertEquals(R.drawable.ic_incompleted_day, icon(history.monIcon));
        assertEquals(R.drawable.ic_incompleted_day, icon(history.tueIcon));
        assertEquals(R.drawable.e6, icon(history.wedIcon));
    }

    @Test
    public void averagesOfTheDaysBeforeTodaySinceInstall() {
        shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(phone.app.getPackageName()).firstInstallTime =
                DateUtils.today() - 20 * DAY;
        open();
        drinks(noon, 1, 500);
        drinks(noon - DAY, 1, 1000);
        drinks(noon - 7 * DAY, 1, 2600);
        drinks(noon - 8 * DAY, 1, 800);
        drinks(noon - 30 * DAY, 1, 300);
        drinks(noon - 31 * DAY, 1, 3100);
        // the last 7 days over 7, the last 30 over the 20 days since install; a day counts at most its goal
        assertEquals("514 ml / day", phone.text("tr"));
        assertEquals("235 ml / day", phone.text("lz"));
        assertEquals("21 %", phone.text("bb"));
        assertEquals("1 times / day", phone.text("gg"));
    }
}
