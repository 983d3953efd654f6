package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Slides the gender options from their saved offset out to slideOffset on a 0 to 640 timeline
 * (step 1 to 2; reversed on back) and fades the primary label out.
 */
public class WeightSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;
    public final int slideOffset;

    public WeightSlideUpdateListener(final SetupActivity activity, final int slideOffset) {
        this.activity = activity;
        this.slideOffset = slideOffset;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float fraction = (float) valueAnimator.getAnimatedValue() / 640.0F;
        // This is linear from bedSlideOffset at 0 to slideOffset at 640. For example, 320 lands
        // halfway between them, and running back to 0 returns the options to bedSlideOffset.
        float offset = this.activity.bedSlideOffset + (this.slideOffset - this.activity.bedSlideOffset) * fraction;
        this.activity.femaleOption.setTranslationX(offset);
        this.activity.maleOption.setTranslationX(offset);
        this.activity.primaryLabel.setAlpha(1.0F - fraction);
    }
}
