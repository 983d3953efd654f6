/*
 * On click, restyles the history fragment's week and month buttons with fixed colors and
 * backgrounds, calls a(12, true) on its x axis, and then refreshes the header and the chart in
 * that order.
 */
package app.drink.home;

import android.view.View;

import com.tellevik.water.remender.drink.R;

public class TabSwitchListener implements View.OnClickListener {
    public final HistoryFragment owner;
    /**
     * Both fields hold the same fragment.
     */
    public final HistoryFragment ownerRef;

    public TabSwitchListener(HistoryFragment fragment) {
        this.owner = fragment;
        this.ownerRef = this.owner;
    }

    @Override
    public final void onClick(View view) {
        HistoryFragment.getWeekButton(this.ownerRef).setTextColor(HistoryFragment.getActivity(this.ownerRef).getResources().getColor(R.color.gz));
        HistoryFragment.getWeekButton(this.ownerRef).setBackgroundResource(R.drawable.aw);
        HistoryFragment.getMonthButton(this.ownerRef).setTextColor(HistoryFragment.getActivity(this.ownerRef).getResources().getColor(R.color.ee));
        HistoryFragment.getMonthButton(this.ownerRef).setBackgroundResource(R.drawable.ax);
        HistoryFragment.getXAxis(this.ownerRef).a(12, true);
        // The header is refreshed before the chart, after the axis call.
        HistoryFragment.updateHeader(this.ownerRef);
        HistoryFragment.updateChart(this.ownerRef);
    }
}
