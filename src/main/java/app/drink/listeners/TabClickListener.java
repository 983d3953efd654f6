package app.drink.listeners;

import android.view.View;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Jumps to the step of a tapped tab icon (gender 1, weight 2, wake-up 3, bed time 4). The steps
 * in between are played one at a time through the next and back navigation, so each step is
 * saved as usual. Taps during a transition are ignored.
 */
public class TabClickListener implements View.OnClickListener, Runnable {
    public final SetupActivity activity;
    public int targetStep;

    public TabClickListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A tap during a transition is dropped, and targetStep keeps its old value.
        if (SetupActivity.getRunningAnimations(this.activity) != 0) {
            return;
        }
        // Any view other than the three icons counts as the gender icon, step 1.
        this.targetStep = view == this.activity.bedTimeTabIcon ? 4
                : view == this.activity.wakeUpTabIcon ? 3
                : view == this.activity.weightTabIcon ? 2 : 1;
        run();
    }

    /** One step per run; the next run waits until the transition has ended. */
    @Override
    public final void run() {
        if (SetupActivity.getRunningAnimations(this.activity) == 0) {
            if (SetupActivity.getCurrentStep(this.activity) < this.targetStep) {
                this.activity.nextButton.performClick();
            } else if (SetupActivity.getCurrentStep(this.activity) > this.targetStep) {
                this.activity.handleBackNavigation();
            } else {
                return;
            }
        }
        // While a transition runs, the run is retried every 50 ms without stepping. It stops only
        // once the current step equals the target.
        this.activity.tabBar.postDelayed(this, 50L);
    }
}
