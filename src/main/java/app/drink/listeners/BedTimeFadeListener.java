package app.drink.listeners;

import android.animation.Animator;
import android.view.View;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Counts one step transition, so input waits for it.
 * On back, the wake-up panel is hidden at the end.
 */
public class BedTimeFadeListener extends SetupActivity.AnimationCounterListener {
    public final SetupActivity activity;
    public final boolean isHiding;

    public BedTimeFadeListener(final SetupActivity activity, final boolean isHiding) {
        activity.super();
        this.activity = activity;
        this.isHiding = isHiding;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        if (this.isHiding) {
            this.activity.wakeUpPanel.setVisibility(View.GONE);
        }
    }
}
