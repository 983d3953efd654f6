/*
 * Animates a row's height in step with a slide view: each frame sets the row height to the
 * animated int and moves the slide view to that value minus a fixed offset.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;

import app.drink.util.ColorResolver;

import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter.ItemHolder;

public class ExpandHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final ItemHolder holder;

    public ExpandHeightListener(ScheduleAdapter parent, ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // With the offset ColorResolver.toPixels(100), a value equal to it puts the view at 0, and
        // a value of 0 lifts it by the whole offset.
        ItemHolder.getSlideView(holder)
                .setTranslationY((int) animation.getAnimatedValue() - ColorResolver.toPixels(100));

        ItemHolder.getRowView(holder)
                .getLayoutParams()
                .height = (int) animation.getAnimatedValue();
        // Changing the height field alone does not trigger a layout pass; requestLayout makes the
        // row take its new height this frame.
        ItemHolder.getRowView(holder)
                .requestLayout();
    }
}
