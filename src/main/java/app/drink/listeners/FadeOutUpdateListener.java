package app.drink.listeners;

import android.animation.ValueAnimator;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Fades out the bed-time panel, the labels and the tab bar as the value runs from 480 to 0, at the
 * end of setup.
 */
public class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SetupActivity activity;

    public FadeOutUpdateListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Here fraction is the alpha itself: 480 is fully shown and 0 fully gone. For example, 360
        // gives 0.75.
        float fraction = (float) valueAnimator.getAnimatedValue() / 480.0F;
        this.activity.bedTimePanel.setAlpha(fraction);
        this.activity.secondaryLabel.setAlpha(fraction);
        this.activity.tabBar.setAlpha(fraction);
    }
}
