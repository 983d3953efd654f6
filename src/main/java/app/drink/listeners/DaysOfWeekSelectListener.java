/*
 * Connects a day picker to the schedule list: a changed day mask is written into the row at
 * dayIndex, saved through ScheduleActivity, and that adapter position is refreshed.
 */
package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.ScheduleActivity;
import com.tellevik.water.remender.drink.activity.schedule.DaysOfWeekSettingView;

public class DaysOfWeekSelectListener implements DaysOfWeekSettingView.OnDaysChangeListener {
    public final ScheduleActivity.ScheduleAdapter holder;
    /**
     * Used both as the index into ScheduleActivity.getItems and as the adapter position to notify,
     * so the two must stay in the same order.
     */
    public final int dayIndex;

    public DaysOfWeekSelectListener(ScheduleActivity.ScheduleAdapter holder, int dayIndex) {
        this.holder = holder;
        this.dayIndex = dayIndex;
    }

    /**
     * Stores the new days of row dayIndex, re-arms the reminders and redraws the row's summary.
     */
    @Override
    public void onDaysChanged(int dayMask) {
        // Slot 1 of the row's array holds the mask; saveItems runs after this write so it sees the
        // new value.
        ScheduleActivity.getItems(holder.activity).get(dayIndex)[1] = dayMask;
        ScheduleActivity.saveItems(holder.activity);
        holder.notifyItemChanged(dayIndex);
    }
}
