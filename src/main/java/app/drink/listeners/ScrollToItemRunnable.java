/*
 * When run, scrolls the RecyclerView of holder.parent.activity straight to the position selected
 * in holder.parent.owner; both are looked up at that moment, so later selection changes are picked
 * up.
 */
package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.ScheduleActivity;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.SelectionCallback.ScrollListener;

public class ScrollToItemRunnable implements Runnable {
    public final ScrollListener holder;

    public ScrollToItemRunnable(ScrollListener holder) {
        this.holder = holder;
    }

    @Override public void run() {
        ScheduleActivity
                .getRecyclerView(holder.parent.activity).
                scrollToPosition(ScheduleActivity.getSelectedPosition(holder.parent.owner));
    }
}
