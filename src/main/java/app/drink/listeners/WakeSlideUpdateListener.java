package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Slides the gender options in from the right on a 0 to 760 timeline (step 0 to 1; reversed on
 * back) and fades the primary label in with them.
 */
public class WakeSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;
    public final int imageRange;

    public WakeSlideUpdateListener(final SetupActivity activity, final int imageRange) {
        this.activity = activity;
        this.imageRange = imageRange;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // 760 must match the animator's range, or the options stop short of or past their resting
        // place.
        float fraction = (float) valueAnimator.getAnimatedValue() / 760.0F;
        // The options sit imageRange to the right at 0 and reach offset 0 at 760. For example, 380
        // leaves half of imageRange.
        float offset = this.imageRange * (1.0F - fraction);
        this.activity.femaleOption.setTranslationX(offset);
        this.activity.maleOption.setTranslationX(offset);
        this.activity.primaryLabel.setAlpha(fraction);
    }
}
