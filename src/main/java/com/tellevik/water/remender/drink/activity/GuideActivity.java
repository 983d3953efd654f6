package com.tellevik.water.remender.drink.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.tellevik.water.remender.drink.MainActivity;
import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

import app.drink.listeners.GuideChartStartListener;
import app.drink.listeners.GuideEndListener;
import app.drink.listeners.GuideFadeUpdater;
import app.drink.listeners.GuideFinishRunnable;
import app.drink.listeners.TextFadeUpdater;
import app.drink.prefs.AppPrefs;

/**
 * The guide shown once at the end of setup. The intro swaps the "all set" texts for the daily goal
 * and the chart texts while the chart plays; after it the closing texts come in, and the last step
 * completes setup and opens the main screen.
 */
public class GuideActivity extends AppCompatActivity {
    /**
     * Created on the main thread during construction, so its runnables run on the main thread.
     */
    public final Handler delayHandler = new Handler();
    public boolean waitingForNext;
    /**
     * 0 until the closing texts are shown, then 1; proceedToNext() branches on it.
     */
    public int page;

    public TextView hintTitle;
    public TextView hintText;
    public TextView chartTitle;
    public TextView chartText;
    public TextView endTitle;
    public TextView endText;
    public LottieAnimationView chartView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        this.hintTitle = (TextView) findViewById(R.id.guide_hint_title);
        this.hintText = (TextView) findViewById(R.id.guide_hint_text);
        this.chartTitle = (TextView) findViewById(R.id.guide_chart_title);
        this.chartText = (TextView) findViewById(R.id.guide_chart_text);
        this.endTitle = (TextView) findViewById(R.id.guide_end_title);
        this.endText = (TextView) findViewById(R.id.guide_end_text);
        this.chartView = (LottieAnimationView) findViewById(R.id.guide_chart);
        TextView goalLabel = (TextView) findViewById(R.id.guide_goal_label);
        TextView goalValue = (TextView) findViewById(R.id.guide_goal_value);
        goalValue.setText(AppPrefs.formatVolume(AppPrefs.getDrinkTarget(), true));

        // The "all set" texts stay a moment, then the intro runs from 0 to 1; the chart starts
        // 480 ms into it.
        ValueAnimator intro = ValueAnimator.ofFloat(0f, 1f);
        intro.addUpdateListener(new TextFadeUpdater(this, goalLabel, goalValue, this.chartTitle, this.chartText, this.hintTitle, this.hintText));
        intro.addListener(new GuideChartStartListener(this, this.chartView));
        intro.addListener(new GuideEndListener(this));
        // Timeline: waits 600 ms, then runs 800 ms, ending 1400 ms after onCreate; the chart
        // begins at 600 + 480 = 1080 ms.
        intro.setStartDelay(600);
        intro.setDuration(800);
        intro.start();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale must be applied here, before any resource of this activity is read.
        super.attachBaseContext(WaterApp.baseHelper.wrap(newBase));
    }

    public static Handler getDelayHandler(GuideActivity activity) {
        return activity.delayHandler;
    }

    /** The texts faded out by the intro are not needed any more. */
    public static void onIntroAnimationEnd(GuideActivity activity) {
        // INVISIBLE rather than GONE keeps their space, so the other texts do not shift.
        activity.hintTitle.setVisibility(View.INVISIBLE);
        activity.hintText.setVisibility(View.INVISIBLE);
    }

    public static boolean isWaitingForNext(GuideActivity activity) {
        return activity.waitingForNext;
    }

    public static void setWaitingForNext(GuideActivity activity, boolean waiting) {
        activity.waitingForNext = waiting;
    }

    /**
     * Page 0 (after the chart): the closing texts replace the chart, then the guide waits again.
     * Page 1: setup is completed as in SetupActivity.launchMainActivity().
     */
    public void proceedToNext() {
        if (this.page == 0) {
            this.page = 1;
            // Runs 0 to 800 over 800 ms, so the animated value tracks elapsed milliseconds.
            ValueAnimator outro = ValueAnimator.ofFloat(0f, 800f);
            outro.addUpdateListener(new GuideFadeUpdater(this, this.endTitle, this.endText, this.chartTitle, this.chartText, this.chartView));
            outro.setDuration(800);
            outro.start();
            // Set before the delays below, which together end 800 + 1200 = 2000 ms from here.
            this.waitingForNext = true;
            this.delayHandler.postDelayed(new GuideDelayTask(this), 800L);
            return;
        }
        SetupActivity.calculateWaterGoal();
        WaterApp.onSetupComplete();
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the guide off the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    /**
     * Holds the current page for a moment, then lets the finish runnable move on.
     */
    public static class GuideDelayTask implements Runnable {
        public final GuideActivity activity;

        public GuideDelayTask(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            // Second delay: 1200 ms after the first 800, so GuideFinishRunnable runs 2000 ms after
            // proceedToNext().
            this.activity.delayHandler.postDelayed(new GuideFinishRunnable(this), 1200L);
        }
    }
}
