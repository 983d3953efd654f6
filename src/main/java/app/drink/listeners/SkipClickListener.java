package app.drink.listeners;

import android.view.View;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Skips the rest of setup, keeping the values stored so far, and opens the main screen.
 */
public class SkipClickListener implements View.OnClickListener {
    public final SetupActivity activity;

    public SkipClickListener(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Unlike back and tab taps, this does not wait for a running transition.
        this.activity.launchMainActivity();
    }
}
