/*
 * Brings the selected item into view: run() takes the selected position from holder.parent.owner
 * and calls scrollToPosition on the RecyclerView of holder.parent.activity, which jumps without
 * animation.
 */
package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.ScheduleActivity;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.SelectionCallback.ScrollListener;

public class ScrollToSelectedRunnable implements Runnable {
    public final ScrollListener holder;

    public ScrollToSelectedRunnable(ScrollListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        ScheduleActivity.getRecyclerView(this.holder.parent.activity).scrollToPosition(ScheduleActivity.getSelectedPosition(this.holder.parent.owner));
    }
}
