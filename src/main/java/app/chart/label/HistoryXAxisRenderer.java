package app.chart.label;

import app.drink.util.CupAnimator;
import d.c.a.a.d.h;
import d.c.a.a.l.k;

/**
 * X labels of the history chart: days of the selected month in the monthly view (xAxis.p == 5),
 * month names in the yearly view.
 */
public class HistoryXAxisRenderer extends d.c.a.a.k.n {
    /**
     * Only the monthly view reads year and month, to find the length of the shown month.
     */
    public int year;
    /** 0-based, as Calendar.MONTH. */
    public int month;

    public HistoryXAxisRenderer(k viewPortHandler, h xAxis) {
        super(viewPortHandler, xAxis);
    }

    @Override
    public String getLabel(int x) {
        if (xAxis.p != 5) {
            // bars 1..12 are January..December
            return CupAnimator.monthName(x - 1, true);
        }
        // Bars after a short month's last day hold the first days of the next month
        // (HistoryFragment.updateChart), so they are labelled from 1 again.
        int days = DateUtils.daysInMonth(year, month + 1);
        // For example, February with 28 days: bar 29 reads 1 and bar 31 reads 3.
        return String.valueOf(x <= days ? x : x - days);
    }
}
