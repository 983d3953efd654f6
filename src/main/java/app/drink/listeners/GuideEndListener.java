/*
 * Forwards the end of the animator it listens to into GuideActivity.onIntroAnimationEnd for the
 * stored activity; the adapter leaves start, cancel and repeat events empty.
 */
package app.drink.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tellevik.water.remender.drink.activity.GuideActivity;

public class GuideEndListener extends AnimatorListenerAdapter {
    public final GuideActivity activity;

    public GuideEndListener(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        GuideActivity.onIntroAnimationEnd(this.activity);
    }
}
