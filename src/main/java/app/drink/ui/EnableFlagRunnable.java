package app.drink.ui;

import app.drink.prefs.AppPrefs;

import com.tellevik.water.remender.drink.MainActivity;

/**
 * Posted work that sets the pending unlock-drink preference to true each time it runs.
 */
public class EnableFlagRunnable implements Runnable {
    public EnableFlagRunnable(MainActivity activity)
    {
    }

    @Override public void run() {
        AppPrefs.setUnlockPending(true);
    }
}
