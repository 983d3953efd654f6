package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Clears the exit hint 3 s after it was shown, so a later back press shows it again.
 */
public class ExitHintResetTask implements Runnable {
    public final SetupActivity activity;

    public ExitHintResetTask(final SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.exitHintShown = false;
    }
}
