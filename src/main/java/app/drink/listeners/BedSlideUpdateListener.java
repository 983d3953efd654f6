package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Slides the wake-up content out to the left and fades it, with the primary label, on a 0 to 480
 * timeline (step 3 to 4; reversed on back).
 */
public class BedSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;

    public BedSlideUpdateListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // fraction is 0 at rest and 1 fully out. For example, value 240 moves the content half the
        // slide distance left at alpha 0.5.
        float fraction = (float) valueAnimator.getAnimatedValue() / 480.0F;
        WakeFadeUpdateListener.moveWakeUpContent(this.activity, this.activity.wakeSlideOffset,
                -fraction * this.activity.slideDistance, 1.0F - fraction);
    }
}
