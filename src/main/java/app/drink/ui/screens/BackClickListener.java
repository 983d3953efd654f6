package app.drink.ui.screens;

import android.view.View;

import com.tellevik.water.remender.drink.activity.FAQActivity;

/**
 * Back button on the FAQ page, handled like the system back press.
 */
public class BackClickListener implements View.OnClickListener {
    public final FAQActivity activity;

    public BackClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Goes through onBackPressed(), so any override in FAQActivity applies to this button too.
        activity.onBackPressed();
    }
}
