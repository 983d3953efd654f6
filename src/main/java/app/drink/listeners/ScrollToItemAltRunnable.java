/*
 * Jumps the schedule RecyclerView to the selected position when run, reading the view from
 * holder.parent.activity and the position from holder.parent.owner at run time, not when
 * constructed.
 */
package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.ScheduleActivity;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.SelectionCallback.ScrollListener;

public class ScrollToItemAltRunnable implements Runnable {
    public final ScrollListener holder;

    public ScrollToItemAltRunnable(ScrollListener holder) {
        this.holder = holder;
    }

    @Override public void run() {
        ScheduleActivity.getRecyclerView(holder.parent.activity)
                .scrollToPosition(ScheduleActivity.getSelectedPosition(holder.parent.owner));
    }
}
