/*
 * Animates the setup screen's weight step from one animator's value read over 0 to 600, staggering
 * three parts: the weight image slides in from 536 px and fades in across the whole range, the
 * secondary label follows from 120, and both pickers stay hidden until 200, then slide in from 300
 * px and reach full opacity at 560.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

public class SetupEnterUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;

    public SetupEnterUpdater(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        SetupActivity.getWeightImage(this.activity).setTranslationX((1.0F - value / 600.0F) * 536.0F);
        SetupActivity.getWeightImage(this.activity).setAlpha(value / 600.0F);
        if ((float) valueAnimator.getAnimatedValue() <= 200.0F) {
            SetupActivity.getWeightPicker(this.activity).setAlpha(0.0F);
            SetupActivity.getUnitPicker(this.activity).setAlpha(0.0F);
        }

        if ((float) valueAnimator.getAnimatedValue() > 120.0F && (float) valueAnimator.getAnimatedValue() <= 600.0F) {
            SetupActivity.getSecondaryLabel(this.activity).setTranslationX((1.0F - ((float) valueAnimator.getAnimatedValue() - 120.0F) / 480.0F) * 320.0F);
            SetupActivity.getSecondaryLabel(this.activity).setAlpha(((float) valueAnimator.getAnimatedValue() - 120.0F) / 480.0F);
        }

        if ((float) valueAnimator.getAnimatedValue() > 200.0F && (float) valueAnimator.getAnimatedValue() <= 560.0F) {
            // Progress is rescaled to the 360-unit window; at 380, for example, (380 - 200) / 360
            // = 0.5 puts both pickers at alpha 0.5 and 150 px right. Values above 560 leave them
            // as the last frame set them.
            value = ((float) valueAnimator.getAnimatedValue() - 200.0F) / 360.0F;
            SetupActivity.getWeightPicker(this.activity).setTranslationX((1.0F - value) * 300.0F);
            SetupActivity.getWeightPicker(this.activity).setAlpha(value);
            SetupActivity.getUnitPicker(this.activity).setTranslationX((1.0F - value) * 300.0F);
            SetupActivity.getUnitPicker(this.activity).setAlpha(value);
        }
    }
}
