/*
 * Tidies up the setup screen's weight step when one of its slide animations ends: it lowers the
 * activity's count of running animations, then either hides the weight panel or makes both pickers
 * fully opaque.
 */
package app.drink.listeners;

import android.animation.Animator;
import android.view.View;

import com.tellevik.water.remender.drink.activity.SetupActivity;

public class SlideAnimListener extends SetupActivity.AnimationCounterListener {
    public final SetupActivity activity;
    public final boolean slideIn;

    @Override
    public final void onAnimationEnd(final Animator animator) {
        SetupActivity setupActivity = this.activity;
        SetupActivity.setRunningAnimations(setupActivity, SetupActivity.getRunningAnimations(setupActivity) - 1);
        // The panel is hidden only for a slide-in with an existing panel while the step is not 2;
        // every other case gives the pickers alpha 1.
        if (this.slideIn && SetupActivity.getWeightPanel(this.activity) != null && SetupActivity.getCurrentStep(this.activity) != 2) {
            SetupActivity.getWeightPanel(this.activity).setVisibility(View.GONE);
            SetupActivity.getSecondaryLabel(this.activity).setAlpha(0.0F);
        } else {
            SetupActivity.getWeightPicker(this.activity).setAlpha(1.0F);
            SetupActivity.getUnitPicker(this.activity).setAlpha(1.0F);
        }

    }

    public SlideAnimListener(final SetupActivity activity, final boolean slideIn) {
        // The superclass is an inner class of SetupActivity, so this qualified super call supplies
        // its enclosing instance.
        activity.super();
        this.activity = activity;
        this.slideIn = slideIn;
    }
}
