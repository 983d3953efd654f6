package app.drink.listeners;

import android.animation.Animator;
import android.content.Intent;

import com.tellevik.water.remender.drink.activity.GuideActivity;
import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Counts the closing fade of setup. At its end the guide opens and setup finishes; the guide then
 * completes setup and opens the main screen.
 */
public class FadeOutListener extends SetupActivity.AnimationCounterListener {
    public final SetupActivity activity;

    public FadeOutListener(final SetupActivity activity) {
        // activity.super() binds the inner counter base to this activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // super runs first, so the transition count drops before the guide starts and setup
        // finishes.
        super.onAnimationEnd(animator);
        this.activity.startActivity(new Intent(this.activity, GuideActivity.class));
        this.activity.finish();
    }
}
