package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Slides the weight content out to the left and fades it, with the secondary label, on a 0 to 480
 * timeline (step 2 to 3; reversed on back).
 */
public class WeightFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;

    public WeightFadeUpdateListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float fraction = (float) valueAnimator.getAnimatedValue() / 480.0F;
        // The shift is negative, so the content moves left. The image adds it to
        // weightSlideOffset, while the pickers start from 0. For example, 480 moves one full slide
        // distance left at alpha 0.
        float shift = -fraction * this.activity.slideDistance;
        this.activity.weightImage.setTranslationX(this.activity.weightSlideOffset + shift);
        this.activity.weightImage.setAlpha(1.0F - fraction);
        this.activity.weightPicker.setTranslationX(shift);
        this.activity.weightPicker.setAlpha(1.0F - fraction);
        this.activity.unitPicker.setTranslationX(shift);
        this.activity.unitPicker.setAlpha(1.0F - fraction);
        this.activity.secondaryLabel.setAlpha(1.0F - fraction);
    }
}
