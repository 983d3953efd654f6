package app.drink.listeners;

import android.view.View;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * The setup back arrow. It acts like the back key, and is ignored during transitions.
 */
public class BackClickListener implements View.OnClickListener {
    public final SetupActivity activity;

    public BackClickListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A press during a transition is dropped, not queued, so the user has to tap again.
        if (SetupActivity.getRunningAnimations(this.activity) == 0) {
            this.activity.handleBackNavigation();
        }
    }
}
