package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Brings the bed-time content in from the right, with the secondary label, as the value runs from
 * 480 to 0 (step 3 to 4). On back it runs from 0 to 480 and takes them out again.
 */
public class BedTimeFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;

    public BedTimeFadeUpdateListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // At value 480 everything sits one slide distance right and is invisible; at 0 it is in
        // place and opaque. For example, 120 gives a quarter-distance shift and alpha 0.75.
        float fraction = (float) valueAnimator.getAnimatedValue() / 480.0F;
        float shift = fraction * this.activity.slideDistance;
        // The image and all three pickers share one shift and one alpha, so they move as a block.
        this.activity.bedTimeImage.setTranslationX(shift);
        this.activity.bedTimeImage.setAlpha(1.0F - fraction);
        this.activity.bedHourPicker.setTranslationX(shift);
        this.activity.bedHourPicker.setAlpha(1.0F - fraction);
        this.activity.bedColonPicker.setTranslationX(shift);
        this.activity.bedColonPicker.setAlpha(1.0F - fraction);
        this.activity.bedMinutePicker.setTranslationX(shift);
        this.activity.bedMinutePicker.setAlpha(1.0F - fraction);
        this.activity.secondaryLabel.setAlpha(1.0F - fraction);
    }
}
