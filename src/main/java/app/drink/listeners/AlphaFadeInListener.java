/*
 * Drives the opacity of one row view from a ValueAnimator: on every frame, the holder's single
 * fade view takes the animator's current value as its alpha.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter.ItemHolder;

public class AlphaFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    public final ItemHolder holder;

    public AlphaFadeInListener(ScheduleAdapter parent, ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator such as ValueAnimator.ofFloat; any other value type
        // throws ClassCastException.
        ItemHolder.getSingleFadeView(holder)
                .setAlpha((float) animation.getAnimatedValue());
    }
}
