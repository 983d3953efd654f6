/*
 * Sets the holder's row view background on every animator frame to the current animated color, so
 * the row shows each step of the color change.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter.ItemHolder;

public class RowColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ItemHolder holder;

    public RowColorListener(ScheduleAdapter parent, ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer colors, for example from ValueAnimator.ofArgb; other
        // value types fail on this cast.
        ItemHolder.getRowView(holder)
                .setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
