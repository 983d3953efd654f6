/*
 * Drives a crossfade on the guide screen from one animator's value, read as progress over 0 to
 * 800. Two title views fade in while sliding from the slide distance to their resting place, two
 * body views fade out while sliding left by up to the same distance, and the chart fades out.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tellevik.water.remender.drink.activity.GuideActivity;

import app.drink.util.ColorResolver;

public class GuideFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TextView titleViewOne;
    public final TextView titleViewTwo;
    public final TextView bodyViewOne;
    public final TextView bodyViewTwo;
    public final LottieAnimationView chartView;

    public GuideFadeUpdater(final GuideActivity activity, final TextView titleViewOne, final TextView titleViewTwo, final TextView bodyViewOne, final TextView bodyViewTwo, final LottieAnimationView chartView) {
        this.titleViewOne = titleViewOne;
        this.titleViewTwo = titleViewTwo;
        this.bodyViewOne = bodyViewOne;
        this.bodyViewTwo = bodyViewTwo;
        this.chartView = chartView;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The value is divided by 800 on each use; at 400, for example, the titles sit at alpha
        // 0.5 half the slide distance to the right, and the bodies at alpha 0.5 shifted half the
        // distance left.
        float animatedValue = (float) valueAnimator.getAnimatedValue();
        this.titleViewOne.setAlpha(animatedValue / 800.0F);
        this.titleViewTwo.setAlpha(animatedValue / 800.0F);
        this.titleViewOne.setTranslationX(ColorResolver.getSlideDistance() * (1.0F - animatedValue / 800.0F));
        this.titleViewTwo.setTranslationX(ColorResolver.getSlideDistance() * (1.0F - animatedValue / 800.0F));
        this.bodyViewOne.setAlpha(1.0F - animatedValue / 800.0F);
        this.bodyViewTwo.setAlpha(1.0F - animatedValue / 800.0F);
        this.bodyViewOne.setTranslationX(-(animatedValue / 800.0F) * ColorResolver.getSlideDistance());
        this.bodyViewTwo.setTranslationX(-(animatedValue / 800.0F) * ColorResolver.getSlideDistance());
        this.chartView.setAlpha(1.0F - animatedValue / 800.0F);
    }
}
