package app.drink.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tellevik.water.remender.drink.activity.ScheduleActivity;

/**
 * Scrolls the grid only when the selected item lies beyond the range found by
 * findFirstVisibleItemPosition() and findLastVisibleItemPosition().
 */
public class GridScrollRunnable implements Runnable {
    public final ScheduleActivity.ScrollObserver holder;

    @Override public final void run() {
        int selectedPosition = ScheduleActivity.getSelectedPosition(holder.activity);
        int scrolledToLeft = ((GridLayoutManager) ScheduleActivity.getRecyclerView(holder.activity).getLayoutManager()).findFirstVisibleItemPosition();
        // With selected 12 and findLastVisibleItemPosition() 9 this is 4, so the target moves
        // right by four items; 0 or less means no move past the right edge.
        int scrolledToRight = selectedPosition - ((GridLayoutManager) ScheduleActivity.getRecyclerView(holder.activity).getLayoutManager()).findLastVisibleItemPosition() + 1;

        // The result is clamped between 0 and the item count, so the index is never negative or
        // past the end.
        if(scrolledToRight > 0) {
            ScheduleActivity.getRecyclerView(holder.activity).scrollToPosition(
                    Math.min(
                            Math.max(
                                    0,
                                    scrolledToLeft
                                            + Math.min(
                                            selectedPosition - scrolledToLeft,
                                            Math.max(0, scrolledToRight))
                            ),
                            ScheduleActivity.getItems(ScheduleActivity.getAdapter(holder.activity).activity).size() + 1 - 1));
        } else if(selectedPosition < scrolledToLeft) {
            // Selection is before the range starting at findFirstVisibleItemPosition(), so scroll
            // straight to it, clamped the same way.
            ScheduleActivity.getRecyclerView(holder.activity).scrollToPosition(Math.min(
                    Math.max(0, selectedPosition),
                    ScheduleActivity.getItems(ScheduleActivity.getAdapter(holder.activity).activity).size() + 1 - 1));
        }
    }

    public GridScrollRunnable(ScheduleActivity.ScrollObserver holder)
    {
        this.holder = holder;
    }
}
