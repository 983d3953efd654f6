/*
 * Animates a row's height and keeps a slide view in step with it: each frame sets the row height
 * to the animated int and shifts the slide view by that value minus a fixed offset.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;

import app.drink.util.ColorResolver;

import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter.ItemHolder;

public class CollapseHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final ItemHolder holder;

    public CollapseHeightListener(ScheduleAdapter parent, ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The offset is ColorResolver.toPixels(100): when the value equals it the view sits at 0,
        // and at half of it the view is raised by half the offset.
        ItemHolder.getSlideView(holder)
                .setTranslationY((int) animation.getAnimatedValue() - ColorResolver.toPixels(100));

        ItemHolder.getRowView(holder)
                .getLayoutParams()
                .height = (int) animation.getAnimatedValue();

        // Editing the LayoutParams field in place does not relayout by itself; without
        // requestLayout the new height would not show.
        ItemHolder.getRowView(holder).requestLayout();
    }
}
