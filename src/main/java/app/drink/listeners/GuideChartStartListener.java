/*
 * Starts the guide's chart animation after a delay: when the animator it listens to starts, it
 * posts a runnable 480 ms later on the activity's delay handler, and that runnable loads the chart
 * Lottie asset into the given view and plays it once.
 */
package app.drink.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.tellevik.water.remender.drink.activity.GuideActivity;

public class GuideChartStartListener extends AnimatorListenerAdapter {
    public final GuideActivity activity;
    public final LottieAnimationView chartView;

    public GuideChartStartListener(final GuideActivity activity, final LottieAnimationView chartView) {
        this.activity = activity;
        this.chartView = chartView;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        GuideActivity.getDelayHandler(this.activity).postDelayed(new ChartStartRunnable(), 480L);
    }

    /**
     * Inner class so it can reach the outer listener's chart view; it copies the outer activity,
     * and the runnable itself is handed to ChartAnimationListener.
     */
    class ChartStartRunnable implements Runnable {
        public final GuideActivity activity = GuideChartStartListener.this.activity;

        @Override
        public final void run() {
            chartView.setImageAssetsFolder("chart");
            chartView.setAnimation("chart.json");
            chartView.loop(false);
            chartView.addAnimatorListener(new ChartAnimationListener(this));
            chartView.playAnimation();
        }
    }
}
