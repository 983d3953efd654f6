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
        float fraction = (float) valueAnimator.getAnimatedValue() / 480.0F;
        float shift = -fraction * this.activity.slideDistance;
        this.activity.wakeUpImage.setTranslationX(this.activity.wakeSlideOffset + shift);
        this.activity.wakeUpImage.setAlpha(1.0F - fraction);
        this.activity.wakeHourPicker.setTranslationX(shift);
        this.activity.wakeHourPicker.setAlpha(1.0F - fraction);
        this.activity.wakeMinutePicker.setTranslationX(shift);
        this.activity.wakeMinutePicker.setAlpha(1.0F - fraction);
        this.activity.wakeColonPicker.setTranslationX(shift);
        this.activity.wakeColonPicker.setAlpha(1.0F - fraction);
        this.activity.primaryLabel.setAlpha(1.0F - fraction);
    }
}
