/*
 * Toggles the exit ad from two callbacks: d() makes it visible, and a(int) hides it with GONE so
 * it also gives up its layout space.
 */
package app.drink.ui;

import android.view.View;

import d.d.b.a.a.b_2;

import com.tellevik.water.remender.drink.MainActivity;

public class ExitAdVisibilityListener extends b_2 {
    public final MainActivity activity;

    public ExitAdVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        // Both callbacks check for a null ad and then leave the view unchanged.
        if(MainActivity.getExitAd(activity) != null) {
            MainActivity.getExitAd(activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void a(int visibility) {
        if(MainActivity.getExitAd(activity) != null) {
            MainActivity.getExitAd(activity).setVisibility(View.GONE);
        }
    }
}
