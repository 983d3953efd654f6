/*
 * Crossfades two groups of guide texts from one animator's value p. The first two texts fade in in
 * place, the two slide texts fade in while moving from one slide distance left to their resting
 * spot, and the last two fade out while moving right by up to the slide distance.
 */
package app.drink.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.tellevik.water.remender.drink.activity.GuideActivity;

import app.drink.util.ColorResolver;

public class TextFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TextView fadeTextOne;
    public final TextView fadeTextTwo;
    public final TextView slideTextOne;
    public final TextView slideTextTwo;
    public final TextView fadeTextThree;
    public final TextView fadeTextFour;

    public TextFadeUpdater(final GuideActivity activity, final TextView fadeTextOne, final TextView fadeTextTwo, final TextView slideTextOne, final TextView slideTextTwo, final TextView fadeTextThree, final TextView fadeTextFour) {
        this.fadeTextOne = fadeTextOne;
        this.fadeTextTwo = fadeTextTwo;
        this.slideTextOne = slideTextOne;
        this.slideTextTwo = slideTextTwo;
        this.fadeTextThree = fadeTextThree;
        this.fadeTextFour = fadeTextFour;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.fadeTextOne.setAlpha((float) valueAnimator.getAnimatedValue());
        this.fadeTextTwo.setAlpha((float) valueAnimator.getAnimatedValue());
        this.slideTextOne.setAlpha((float) valueAnimator.getAnimatedValue());
        this.slideTextTwo.setAlpha((float) valueAnimator.getAnimatedValue());
        // With p = 0.25, (0.25 - 1) times the distance leaves the slide texts three quarters of
        // the distance to the left at alpha 0.25.
        this.slideTextOne.setTranslationX((((float) valueAnimator.getAnimatedValue()) - 1.0f) * ColorResolver.getSlideDistance());
        this.slideTextTwo.setTranslationX((((float) valueAnimator.getAnimatedValue()) - 1.0f) * ColorResolver.getSlideDistance());
        this.fadeTextThree.setAlpha(1.0f - ((float) valueAnimator.getAnimatedValue()));
        this.fadeTextFour.setAlpha(1.0f - ((float) valueAnimator.getAnimatedValue()));
        // The outgoing texts move the other way; at p = 0.25 they sit a quarter of the distance to
        // the right at alpha 0.75.
        this.fadeTextThree.setTranslationX(ColorResolver.getSlideDistance() * ((float) valueAnimator.getAnimatedValue()));
        this.fadeTextFour.setTranslationX(ColorResolver.getSlideDistance() * ((float) valueAnimator.getAnimatedValue()));
    }
}
