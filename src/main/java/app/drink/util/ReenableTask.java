/*
 * Runnable that sets the held view back to enabled each time it is run.
 */
package app.drink.util;

import android.view.View;

/**
 * Enables the view again.
 */
public class ReenableTask implements Runnable {
    public final View view;

    public ReenableTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
