/*
 * Applies one animated float to the alpha of both pair views in the holder on each frame, keeping
 * them at equal opacity whichever way the animator runs.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter;
import com.tellevik.water.remender.drink.activity.ScheduleActivity.ScheduleAdapter.ItemHolder;

public class PairFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    public final ItemHolder holder;

    public PairFadeOutListener(ScheduleAdapter parent, ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ItemHolder.getFirstPairView(holder)
                .setAlpha((float) animation.getAnimatedValue());
        // Needs a float animator such as ValueAnimator.ofFloat; any other value type throws
        // ClassCastException on this cast.
        ItemHolder.getSecondPairView(holder)
                .setAlpha((float) animation.getAnimatedValue());
    }
}
