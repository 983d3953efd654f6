package app.drink.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tellevik.water.remender.drink.activity.GuideActivity;

/**
 * Hands the guide back its turn when the chart animation ends: the guide waits for the next step,
 * which a delayed task then runs.
 */
public class ChartAnimationListener extends AnimatorListenerAdapter {
    public final GuideActivity activity;

    /**
     * Takes the activity from the runnable that started the chart.
     */
    public ChartAnimationListener(final GuideChartStartListener.ChartStartRunnable runnable) {
        this.activity = runnable.activity;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // The flag is set before the post, so the delayed task already sees the guide waiting.
        GuideActivity.setWaitingForNext(this.activity, true);
        GuideActivity.getDelayHandler(this.activity).post(new GuideActivity.GuideDelayTask(this.activity));
    }
}
