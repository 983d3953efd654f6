package app.drink.ui.screens;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.tellevik.water.remender.drink.activity.FAQActivity;

/**
 * Action button of the FAQ page: asks the system to exempt the app from battery optimisation, so
 * reminders keep firing (as CupAnimator.animate does for the main screen).
 */
public class HelpClickListener implements View.OnClickListener {
    public final FAQActivity activity;

    public HelpClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
