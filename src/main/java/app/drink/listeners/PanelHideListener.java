package app.drink.listeners;

import android.animation.Animator;
import android.view.View;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Counts one step transition, so input waits for it, and hides a panel at its end when the step
 * went the way given.
 */
public class PanelHideListener extends SetupActivity.AnimationCounterListener {
    public final View panel;
    public final boolean hideAtEnd;

    public PanelHideListener(final SetupActivity activity, final View panel, final boolean hideAtEnd) {
        // activity.super() ties the counter base to this activity.
        activity.super();
        this.panel = panel;
        this.hideAtEnd = hideAtEnd;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // super runs first, so the transition count drops whether or not the panel is hidden.
        super.onAnimationEnd(animator);
        if (this.hideAtEnd) {
            this.panel.setVisibility(View.GONE);
        }
    }
}
