package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Brings the wake-up content in from the right, with the primary label, as the value runs from
 * 480 to 0 (step 2 to 3). On back it runs from 0 to 480 and takes them out again.
 */
public class BedTimeFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;

    public BedTimeFadeUpdateListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float fraction = (float) valueAnimator.getAnimatedValue() / 480.0F;
        float shift = fraction * this.activity.slideDistance;
        this.activity.wakeUpImage.setTranslationX(shift);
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
