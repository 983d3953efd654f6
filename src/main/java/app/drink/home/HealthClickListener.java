/*
 * Opens HealthActivity from the home fragment's main activity when the bound view is clicked.
 */
package app.drink.home;

import android.content.Intent;
import android.view.View;

import com.tellevik.water.remender.drink.activity.HealthActivity;

public class HealthClickListener implements View.OnClickListener {
    public final HomeFragment ownerRef;

    public HealthClickListener(HomeFragment fragment) {
        this.ownerRef = fragment;
    }

    @Override
    public void onClick(View view) {
        ownerRef.startActivity(new Intent(HomeFragment.getMainActivity(ownerRef), HealthActivity.class));
    }
}
