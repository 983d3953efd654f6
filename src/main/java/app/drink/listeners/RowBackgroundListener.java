/*
 * Animates a row's background color: each frame, the animator's current value, taken as a boxed
 * Integer color, is applied to the holder's row view.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter.ItemHolder;

public class RowBackgroundListener implements ValueAnimator.AnimatorUpdateListener {
    public final ItemHolder holder;

    public RowBackgroundListener(ScheduleAdapter parent, ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Needs an Integer-valued animator such as ValueAnimator.ofArgb; a Float animator would
        // throw ClassCastException here.
        ItemHolder.getRowView(holder).setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
