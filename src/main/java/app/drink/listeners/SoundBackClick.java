/*
 * Treats a tap on its view the same as the back action of the sound screen by calling that
 * activity's onBackPressed.
 */
package app.drink.listeners;

import android.view.View;

import com.tellevik.water.remender.drink.activity.SoundActivity;

public class SoundBackClick implements View.OnClickListener {
    public final SoundActivity activity;

    public SoundBackClick(final SoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
