package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Brings the wake-up content in from the right, with the primary label, as the value runs from
 * 480 to 0 (step 2 to 3). On back it runs from 0 to 480 and takes them out again.
 */
public class WakeFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;

    public WakeFadeUpdateListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float fraction = (float) valueAnimator.getAnimatedValue() / 480.0F;
        // The image starts from 0 here, while the bed slide passes wakeSlideOffset. For example,
        // value 240 shifts everything half the slide distance right at alpha 0.5.
        moveWakeUpContent(this.activity, 0.0F, fraction * this.activity.slideDistance, 1.0F - fraction);
    }

    /**
     * Shifts the wake-up image (from imageStart) and pickers by shift, and sets their alpha and the
     * primary label's.
     */
    public static void moveWakeUpContent(final SetupActivity activity, final float imageStart,
            final float shift, final float alpha) {
        // Only the image adds imageStart. The pickers move by shift alone, so callers pass any
        // resting image offset separately.
        activity.wakeUpImage.setTranslationX(imageStart + shift);
        activity.wakeUpImage.setAlpha(alpha);
        activity.wakeHourPicker.setTranslationX(shift);
        activity.wakeHourPicker.setAlpha(alpha);
        activity.wakeMinutePicker.setTranslationX(shift);
        activity.wakeMinutePicker.setAlpha(alpha);
        activity.wakeColonPicker.setTranslationX(shift);
        activity.wakeColonPicker.setAlpha(alpha);
        activity.primaryLabel.setAlpha(alpha);
    }
}
