/*
 * Fades two views of a row together: every animator frame sets the same float value as the alpha
 * of the holder's first and second pair views, so both stay at equal opacity.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter.ItemHolder;

public class PairFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    public final ItemHolder holder;

    public PairFadeInListener(ScheduleAdapter parent, ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ItemHolder.getFirstPairView(holder)
                .setAlpha((float) animation.getAnimatedValue());
        // The value is read again rather than cached; within one update both reads return the same
        // number.
        ItemHolder.getSecondPairView(holder)
                .setAlpha((float) animation.getAnimatedValue());
    }
}
