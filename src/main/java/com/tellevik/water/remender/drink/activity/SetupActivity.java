/*
 * Runs a five-step first-launch setup (intro, gender, weight, wake-up time, bed time) and turns
 * the answers into stored preferences. The integer currentStep, 0 through 4, decides what a click
 * in NavigationClickListener and a back press in handleBackNavigation do. Each transition hides
 * every panel, shows only the outgoing and incoming ones, relabels the headers and starts a set of
 * animators. Answers go to AppPrefs as a step is left, and the two times are also saved when
 * stepping back. The last step saves bed time, and calculateWaterGoal derives a cup size from the
 * wake and bed times and the drink target.
 */
package com.tellevik.water.remender.drink.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import support.flags.InitFlags;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.MainActivity;
import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

import app.drink.listeners.BedHourChangedListener;
import app.drink.listeners.BedHourPostDelayedTask;
import app.drink.listeners.BedMinuteChangedListener;
import app.drink.listeners.BedSlideListener;
import app.drink.listeners.BedSlideUpdateListener;
import app.drink.listeners.WakeFadeListener;
import app.drink.listeners.WakeFadeUpdateListener;
import app.drink.listeners.BackClickListener;
import app.drink.listeners.ExitHintResetTask;
import app.drink.listeners.FadeOutListener;
import app.drink.listeners.FadeOutUpdateListener;
import app.drink.listeners.PanelSlideListener;
import app.drink.listeners.SetupEnterUpdater;
import app.drink.listeners.SetupPickerListener;
import app.drink.listeners.SetupPickerNudgeRunnable;
import app.drink.listeners.SetupPickerUnitListener;
import app.drink.listeners.SetupFemaleClick;
import app.drink.listeners.SetupMaleClick;
import app.drink.listeners.SkipClickListener;
import app.drink.listeners.SlideAnimListener;
import app.drink.listeners.TabClickListener;
import app.drink.listeners.TimePickerHourListener;
import app.drink.listeners.TimePickerMinuteListener;
import app.drink.listeners.BedTimeFadeListener;
import app.drink.listeners.BedTimeFadeUpdateListener;
import app.drink.listeners.WakeSlideListener;
import app.drink.listeners.WakeSlideUpdateListener;
import app.drink.listeners.WeightFadeListener;
import app.drink.listeners.WeightFadeUpdateListener;
import app.drink.listeners.WeightSlideUpdateListener;
import app.drink.prefs.AppPrefs;
import app.drink.util.ColorResolver;

import java.util.ArrayList;

/**
 * All views and the navigation state are public fields, and static accessors at the end of the
 * class expose them to code outside it, such as the listener objects that are constructed with
 * this activity.
 */
public class SetupActivity extends AppCompatActivity {


    /**
     * Set from femaleOption's translationX when next leaves the gender step; it starts at zero.
     */
    public float bedSlideOffset = 0.0f;
    public TextView primaryLabel;
    public TextView secondaryLabel;
    /**
     * Only animateWeightPanel uses this field. It cancels the stored animator before creating a
     * new one, so at most one animator from that method is live at a time.
     */
    public ValueAnimator activeAnimator;
    public LinearLayout bedTimePanel;
    public ImageView backButton;
    /**
     * Set from wakeUpImage's translationX when next leaves the wake-up step.
     */
    public float wakeSlideOffset;
    /**
     * Set from weightImage's translationX when next leaves the weight step.
     */
    public float weightSlideOffset;
    public Button skipButton;
    public Button nextButton;
    public RelativeLayout tabBar;
    /**
     * 0 is intro, 1 gender, 2 weight, 3 wake-up, 4 bed time. Next raises it by one up to 4, and
     * back lowers it by one down to 0. Next on step 4 leaves it unchanged.
     */
    public int currentStep = 0;
    /**
     * Started minus ended animators that carry AnimationCounterListener. While it is not zero, the
     * back key is swallowed and skip or next clicks do nothing.
     */
    public int runningAnimations;
    /**
     * Offset used for the translationX of the intro panel, the skip button and the gender options.
     * It is also the range handed to the wake slide update listener.
     */
    public int slideDistance;
    /**
     * Set by the first back press on the intro step. While it is still true, a second back press
     * finishes setup.
     */
    public boolean exitHintShown;
    public ImageView genderTabIcon;
    public ImageView weightTabIcon;
    public ImageView wakeUpTabIcon;
    public ImageView bedTimeTabIcon;

    public LinearLayout introPanel;
    public LinearLayout genderPanel;
    public LinearLayout weightPanel;
    public LinearLayout wakeUpPanel;

    public TextView femaleLabel;
    public TextView maleLabel;
    public LinearLayout femaleOption;
    public LinearLayout maleOption;
    public ImageView weightImage;
    public ImageView wakeUpImage;

    public NumberPickerView weightPicker;
    public NumberPickerView unitPicker;
    public ImageView bedTimeImage;
    public NumberPickerView wakeHourPicker;
    /**
     * Passed as the delimiter argument of setupTimePickers, so this wheel shows the single colon,
     * not minutes.
     */
    public NumberPickerView wakeMinutePicker;
    public NumberPickerView wakeColonPicker;
    public NumberPickerView bedHourPicker;

    public NumberPickerView bedColonPicker;
    public NumberPickerView bedMinutePicker;
    /**
     * One instance, created with the activity, serves all four tab icons.
     */
    public View.OnClickListener tabClickListener = new TabClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        this.tabBar = (RelativeLayout) findViewById(R.id.ln_tab_setup);
        this.genderTabIcon = (ImageView) findViewById(R.id.tab_ic_gender);
        this.weightTabIcon = (ImageView) findViewById(R.id.tab_ic_weight);
        this.wakeUpTabIcon = (ImageView) findViewById(R.id.tab_ic_wake_up);
        this.bedTimeTabIcon = (ImageView) findViewById(R.id.tab_ic_bed_time);

        this.genderTabIcon.setOnClickListener(this.tabClickListener);

        // Only the gender tab starts enabled. Next enables each later tab as its step is reached.
        this.weightTabIcon.setEnabled(false);
        this.weightTabIcon.setOnClickListener(this.tabClickListener);
        this.wakeUpTabIcon.setEnabled(false);
        this.wakeUpTabIcon.setOnClickListener(this.tabClickListener);
        this.bedTimeTabIcon.setEnabled(false);
        this.bedTimeTabIcon.setOnClickListener(this.tabClickListener);

        this.primaryLabel = (TextView) findViewById(R.id.jf);
        this.secondaryLabel = (TextView) findViewById(R.id.jg);
        this.skipButton = (Button) findViewById(R.id.ia);
        // Skip and next each get their own NavigationClickListener, but both advance the same step
        // counter in the same way.
        this.skipButton.setOnClickListener(new NavigationClickListener());
        this.nextButton = (Button) findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(new NavigationClickListener());
        this.backButton = (ImageView) findViewById(R.id.btn_back);

        // Every stub is inflated here rather than on demand. The gender panel is hidden straight
        // away so that only the intro panel shows at first.
        ViewStub stubIntro = (ViewStub) findViewById(R.id.tw);
        View introView = stubIntro.inflate();
        this.introPanel = (LinearLayout) introView.findViewById(R.id.jm);

        ViewStub stubGender = (ViewStub) findViewById(R.id.hy);
        View genderView = stubGender.inflate();
        this.genderPanel = (LinearLayout) genderView.findViewById(R.id.ib);
        this.genderPanel.setVisibility(View.GONE);
        this.femaleLabel = ((TextView) genderView.findViewById(R.id.ja));
        this.maleLabel = ((TextView) genderView.findViewById(R.id.jd));
        this.femaleOption = (LinearLayout) genderView.findViewById(R.id.j9);
        this.maleOption = (LinearLayout) genderView.findViewById(R.id.jb);

        ViewStub stubWeight = (ViewStub) findViewById(R.id.tu);
        View weightView = stubWeight.inflate();
        this.weightPanel = (LinearLayout) weightView.findViewById(R.id.jl);
        this.weightImage = (ImageView) weightView.findViewById(R.id.ji);
        this.weightPicker = (NumberPickerView) weightView.findViewById(R.id.na);
        this.unitPicker = (NumberPickerView) weightView.findViewById(R.id.nb);

        ViewStub stubWakeUp = (ViewStub) findViewById(R.id.th);
        View wakeUpView = stubWakeUp.inflate();
        this.wakeUpPanel = (LinearLayout) wakeUpView.findViewById(R.id.jk);
        this.wakeUpImage = (ImageView) wakeUpView.findViewById(R.id.jh);
        this.wakeHourPicker = (NumberPickerView) wakeUpView.findViewById(R.id.n6);
        this.wakeMinutePicker = (NumberPickerView) wakeUpView.findViewById(R.id.n5);
        this.wakeColonPicker = (NumberPickerView) wakeUpView.findViewById(R.id.n7);

        ViewStub stubBedTime = (ViewStub) findViewById(R.id.qf);
        View bedTimeView = stubBedTime.inflate();
        this.bedTimePanel = (LinearLayout) bedTimeView.findViewById(R.id.jj);
        this.bedTimeImage = (ImageView) bedTimeView.findViewById(R.id.je);
        this.bedHourPicker = (NumberPickerView) bedTimeView.findViewById(R.id.n9);
        this.bedColonPicker = (NumberPickerView) bedTimeView.findViewById(R.id.n8);
        this.bedMinutePicker = (NumberPickerView) bedTimeView.findViewById(R.id.n_);

        this.backButton.setOnClickListener(new BackClickListener(this));
        findViewById(R.id.qd).setOnClickListener(new SkipClickListener(this));

        this.slideDistance = ColorResolver.getSlideDistance();

        // currentStep is still 0, so this looks up the intro stub, which was already inflated
        // above. A stub that has been inflated is no longer in the hierarchy, so the null check
        // there skips it.
        inflateStepLayout();
        this.primaryLabel.setAlpha(0.0f);
        this.secondaryLabel.setAlpha(0.0f);

        // The reset flag is read straight from the "water_preference" file, not through AppPrefs.
        SharedPreferences preferences = WaterApp.appContext.getSharedPreferences(
                "water_preference",
                Context.MODE_PRIVATE);
        boolean isReset = preferences.getBoolean("water_initialize_reset", false);

        // When the reset flag is set, the flags are updated and the activity opens directly on the
        // gender step with currentStep 1, skipping the intro.
        if (isReset) {
            InitFlags.setInitializeReset(false);
            InitFlags.setSetupPending(true);
            this.currentStep = 1;
            showGenderStep();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(WaterApp.baseHelper.wrap(newBase));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.runningAnimations != 0) {
                return true;
            }
            return handleBackNavigation();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps currentStep to a stub id, and any value outside 1–4 falls back to the intro stub. It
     * inflates that stub only if it is still found.
     */
    public final void inflateStepLayout() {
        int layoutId;
        switch (this.currentStep) {
            case 1:
                layoutId = R.id.hy;
                break;
            case 2:
                layoutId = R.id.tu;
                break;
            case 3:
                layoutId = R.id.th;
                break;
            case 4:
                layoutId = R.id.qf;
                break;
            default:
                layoutId = R.id.tw;
                break;
        }
        ViewStub stub = (ViewStub) findViewById(layoutId);
        if (stub != null) {
            stub.inflate();
        }
    }

    /**
     * Showing (isHiding false) slides the intro panel from 0 to -slideDistance, and hiding plays
     * the same path backwards. With slideDistance 300, show runs 0 to -300 and hide runs -300 to
     * 0. The counter listener keeps navigation blocked until it ends.
     */
    public final Animator animateIntroPanel(boolean isHiding) {
        float[] values = {isHiding ? -this.slideDistance : 0.0f, isHiding ? 0.0f : -this.slideDistance};
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.introPanel, "translationX", values);
        animator.setDuration(560);
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.addListener(new AnimationCounterListener());
        return animator;
    }

    /**
     * Uses the same path, timing and curve as animateIntroPanel, so the skip button and the intro
     * panel move as one when they start in the same set.
     */
    public final Animator animateSkipButton(boolean isHiding) {
        float[] values = {isHiding ? -this.slideDistance : 0.0f, isHiding ? 0.0f : -this.slideDistance};
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.skipButton, "translationX", values);
        animator.setDuration(560);
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.addListener(new AnimationCounterListener());
        return animator;
    }

    /**
     * Animates a bare value from 0 to 600 over 600 ms when showing, and from 600 to 0 when hiding.
     * SetupEnterUpdater turns that value into view changes, and SlideAnimListener is told the
     * direction.
     */
    public final Animator animateGenderSlide(final boolean isHiding) {
        ValueAnimator animator = ValueAnimator.ofFloat(
                isHiding ? 600.0f : 0f,
                isHiding ? 0f : 600.0f
        );

        animator.addUpdateListener(new SetupEnterUpdater(this));
        animator.addListener(new SlideAnimListener(this, isHiding));
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(600);
        return animator;
    }

    /**
     * The value runs from 0 to 640 when showing and back when hiding, matching the 640 ms
     * duration. The negated slideDistance is handed to the update listener as its offset.
     */
    public final Animator animateWeightPanel(boolean isHiding) {
        int slideOffset = -this.slideDistance;
        float startPos = isHiding ? 640.0f : 0f;
        float endPos = isHiding ? 0f : 640.0f;
        if (this.activeAnimator != null) {
            this.activeAnimator.cancel();
        }
        this.activeAnimator = ValueAnimator.ofFloat(startPos, endPos);
        this.activeAnimator.addUpdateListener(new WeightSlideUpdateListener(this, slideOffset));
        this.activeAnimator.addListener(new PanelSlideListener(this, isHiding));
        this.activeAnimator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        this.activeAnimator.setDuration(640);
        return this.activeAnimator;
    }

    /**
     * Runs 0 to 480 when showing and 480 to 0 when hiding, over 480 ms.
     */
    public final Animator animateWeightFade(final boolean isHiding) {
        ValueAnimator animator = ValueAnimator.ofFloat(
                isHiding ? 480.0f : 0f,
                isHiding ? 0f : 480.0f
        );

        animator.addUpdateListener(new WeightFadeUpdateListener(this));
        animator.addListener(new WeightFadeListener(this, isHiding));
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(480);
        return animator;
    }

    /**
     * Runs 0 to 760 when showing and back when hiding, over 760 ms, with the positive
     * slideDistance handed to the update listener. The gender step's enter and exit use it.
     */
    public final Animator animateWakeSlide(final boolean isHiding) {
        int imageRange = this.slideDistance;
        ValueAnimator animator = ValueAnimator.ofFloat(
                isHiding ? 760.0f : 0f,
                isHiding ? 0f : 760.0f
        );

        animator.addUpdateListener(new WakeSlideUpdateListener(this, imageRange));
        animator.addListener(new WakeSlideListener(this, isHiding));
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(760);
        return animator;
    }

    /**
     * Unlike the slide animators, this one runs from 480 down to 0 when showing and from 0 up to
     * 480 when hiding.
     */
    public final Animator animateBedTimeFade(final boolean isHiding) {
        ValueAnimator animator = ValueAnimator.ofFloat(
                isHiding ? 0f : 480.0f,
                isHiding ? 480.0f : 0f
        );

        animator.addUpdateListener(new BedTimeFadeUpdateListener(this));
        animator.addListener(new BedTimeFadeListener(this, isHiding));
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(480);
        return animator;
    }

    /**
     * Runs 0 to 480 when showing and back when hiding, over 480 ms.
     */
    public final Animator animateBedSlide(final boolean isHiding) {
        ValueAnimator animator = ValueAnimator.ofFloat(
                isHiding ? 480.0f : 0f,
                isHiding ? 0f : 480.0f
        );

        animator.addUpdateListener(new BedSlideUpdateListener(this));
        animator.addListener(new BedSlideListener(this, isHiding));
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(480);
        return animator;
    }

    /**
     * Like animateBedTimeFade, the direction is inverted: 480 to 0 when showing and 0 to 480 when
     * hiding.
     */
    public final Animator animateWakeFade(final boolean isHiding) {
        ValueAnimator animator = ValueAnimator.ofFloat(
                isHiding ? 0f : 480.0f,
                isHiding ? 480.0f : 0f
        );

        animator.addUpdateListener(new WakeFadeUpdateListener(this));
        animator.addListener(new WakeFadeListener(this, isHiding));
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(480);
        return animator;
    }

    /**
     * Gives the chosen option the selected icon and colorPrimary text, gives the other option the
     * normal icon and color ec, and writes the choice into the gender tab label. Until next saves
     * it, the female label's text color is the only record of the choice.
     */
    public final void updateGenderSelection(final boolean isFemale) {
        ((ImageView) findViewById(R.id.j_)).setImageResource(
                isFemale ? R.drawable.ic_female_selected : R.drawable.ic_female_normal
        );
        this.femaleLabel.setTextColor(
                isFemale ? ColorResolver.getColor(R.color.colorPrimary) : ColorResolver.getColor(R.color.ec)
        );
        ((ImageView) findViewById(R.id.jc)).setImageResource(
                isFemale ? R.drawable.ic_male_normal : R.drawable.ic_male_selected
        );
        this.maleLabel.setTextColor(
                isFemale ? ColorResolver.getColor(R.color.ec) : ColorResolver.getColor(R.color.colorPrimary)
        );
        ((TextView) findViewById(R.id.tab_txt_gender)).setText(
                getString(isFemale ? R.string.female : R.string.male)
        );
    }

    /**
     * Steps back one screen and reverses the animators that the forward move started. The current
     * wake or bed picker values are saved when leaving those steps. On the intro step it asks for
     * a second press before finishing setup.
     */
    public final boolean handleBackNavigation() {
        switch (this.currentStep) {
            case 0: {
                // A second press while the flag is still set completes setup with whatever has
                // been saved so far, including computing the cup size.
                if (this.exitHintShown) {
                    launchMainActivity();
                } else {
                    this.exitHintShown = true;
                    Toast.makeText(getApplicationContext(), R.string.i5, Toast.LENGTH_SHORT).show();
                    // The Handler is bound to the thread handling the key event, so
                    // ExitHintResetTask runs there 3000 ms later.
                    new Handler().postDelayed(new ExitHintResetTask(this), 3000L);
                }
                return true;
            }
            case 1: {
                // Going from gender back to intro, both panels stay visible while the three
                // animators run with isHiding true, reversing the set that showGenderStep started.
                this.currentStep -= 1;
                this.genderTabIcon.setImageResource(R.drawable.ic_gender_done);
                hideAllPanels();
                this.genderPanel.setVisibility(View.VISIBLE);
                this.introPanel.setVisibility(View.VISIBLE);
                // Restores the intro-step text and full opacity of the skip button, which
                // showGenderStep had changed to other text and alpha 0.
                this.skipButton.setText(getString(R.string.ei));
                this.skipButton.setAlpha(1.0f);
                this.primaryLabel.setText(getString(R.string.j7));
                AnimatorSet backSet = new AnimatorSet();
                backSet.playTogether(animateWakeSlide(true), animateIntroPanel(true), animateSkipButton(true));
                backSet.start();
                return true;
            }
            case 2: {
                // Going from weight back to gender reverses the weight-panel and gender-slide pair
                // that showWeightStep started.
                this.currentStep -= 1;
                this.weightTabIcon.setImageResource(R.drawable.ic_weight_done);
                this.genderTabIcon.setImageResource(R.drawable.ic_gender_selected);
                hideAllPanels();
                this.genderPanel.setVisibility(View.VISIBLE);
                this.weightPanel.setVisibility(View.VISIBLE);
                this.primaryLabel.setText(getString(R.string.j7));
                this.secondaryLabel.setText(getString(R.string.j8));
                AnimatorSet backSet = new AnimatorSet();
                backSet.playTogether(animateGenderSlide(true), animateWeightPanel(true));
                backSet.start();
                return true;
            }
            case 3: {
                this.currentStep -= 1;
                // Stores the wheels as milliseconds since midnight. For example, hour 7 and minute
                // 30 give 25,200,000 + 1,800,000 = 27,000,000. The largest value, 23:59, is
                // 86,340,000, which fits in an int.
                int wakeMs = this.wakeHourPicker.getValue() * 60 * 60 * 1000;
                AppPrefs.setWakeUpTime((long) (this.wakeColonPicker.getValue() * 60 * 1000 + wakeMs));
                this.wakeUpTabIcon.setImageResource(R.drawable.ic_wakeup_done);
                this.weightTabIcon.setImageResource(R.drawable.ic_weight_selected);
                hideAllPanels();
                this.wakeUpPanel.setVisibility(View.VISIBLE);
                this.weightPanel.setVisibility(View.VISIBLE);
                this.primaryLabel.setText(getString(R.string.wake_up_time));
                this.secondaryLabel.setText(getString(R.string.j8));
                AnimatorSet backSet = new AnimatorSet();
                // Reverses the weight-fade and wake-fade pair that next started when it entered
                // the wake-up step.
                backSet.playTogether(animateWeightFade(true), animateWakeFade(true));
                backSet.start();
                return true;
            }
            case 4: {
                this.currentStep -= 1;
                // Uses the same millisecond formula, reading the bed hour and bed minute wheels.
                int bedMs = this.bedHourPicker.getValue() * 60 * 60 * 1000;
                AppPrefs.setBedTime((long) (this.bedMinutePicker.getValue() * 60 * 1000 + bedMs));
                this.bedTimeTabIcon.setImageResource(R.drawable.ic_bedtime_done);
                this.wakeUpTabIcon.setImageResource(R.drawable.ic_wakeup_selected);
                hideAllPanels();
                this.wakeUpPanel.setVisibility(View.VISIBLE);
                this.bedTimePanel.setVisibility(View.VISIBLE);
                this.primaryLabel.setText(getString(R.string.wake_up_time));
                this.secondaryLabel.setText(getString(R.string.bed_time));
                AnimatorSet backSet = new AnimatorSet();
                // Reverses the bed-slide and bed-fade pair that showBedTimeStep started.
                backSet.playTogether(animateBedSlide(true), animateBedTimeFade(true));
                backSet.start();
                return true;
            }
        }
        // Any step value outside 0–4 also consumes the key without changing anything.
        return true;
    }

    /**
     * Used both by next on the intro step and by a reset launch. The two options are pushed out by
     * slideDistance so they can slide in, and the saved gender is preselected (201 selects
     * female). Click listeners are attached again on each call.
     */
    public void showGenderStep() {
        inflateStepLayout();
        this.skipButton.setText(getString(R.string.f2));
        this.skipButton.setAlpha(0.0f);
        this.primaryLabel.setText(getString(R.string.j7));
        this.femaleOption.setTranslationX((float) this.slideDistance);
        this.maleOption.setTranslationX((float) this.slideDistance);
        hideAllPanels();
        this.introPanel.setVisibility(View.VISIBLE);
        this.genderPanel.setVisibility(View.VISIBLE);
        int selectedGender = AppPrefs.getGender();
        updateGenderSelection(selectedGender == 201);
        this.femaleOption.setOnClickListener(new SetupFemaleClick(this));
        this.maleOption.setOnClickListener(new SetupMaleClick(this));
        // Of these three animators, only the intro-panel and skip-button ones update
        // runningAnimations; the wake slide carries WakeSlideListener instead.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                animateIntroPanel(false),
                animateWakeSlide(false),
                animateSkipButton(false)
        );
        set.start();
    }

    /**
     * Entered from the wake-up step through next. The wheels are filled only on the first visit,
     * which is detected by the hour wheel still having a single displayed value.
     */
    public void showBedTimeStep() {
        inflateStepLayout();
        hideAllPanels();
        TextView bedTimeField = (TextView) findViewById(R.id.tab_txt_bed_time);
        bedTimeField.setTextColor(getResources().getColor(R.color.colorPrimary));
        this.wakeUpPanel.setVisibility(View.VISIBLE);
        this.bedTimePanel.setVisibility(View.VISIBLE);
        this.primaryLabel.setText(getString(R.string.wake_up_time));
        this.secondaryLabel.setText(getString(R.string.bed_time));
        int currentGender = AppPrefs.getGender();
        int bedTimeResId = currentGender == 201
                ? R.drawable.ic_sleeping_time_female
                : R.drawable.ic_sleeping_time_male;
        this.bedTimeImage.setImageResource(bedTimeResId);
        this.bedHourPicker.setOnValueChangedListener(new BedHourChangedListener(this, bedTimeField));
        this.bedMinutePicker.setOnValueChangedListener(new BedMinuteChangedListener(this, bedTimeField));
        if (this.bedHourPicker.getDisplayedValues().length == 1) {
            setupTimePickers(this.bedHourPicker, this.bedMinutePicker, this.bedColonPicker);
        }
        // Stored bed time is milliseconds since midnight. For example, 82,800,000 gives hours 23
        // and minutes 0, so the hour wheel goes to index 22 and the field reads 23:00.
        long bedTimeMs = AppPrefs.getBedTime();
        int hours = (int) (bedTimeMs / 3600000L);
        int minutes = (int) (bedTimeMs % 3600000L / 60000L);
        StringBuilder sb = new StringBuilder();
        // Stored hour 0 puts the wheel on 23, the index just before 0 on the 24-hour list. Other
        // hours go one index below the stored hour.
        if (hours == 0) {
            this.bedHourPicker.setValue(23);
            sb.append(23);
        } else {
            this.bedHourPicker.setValue(hours - 1);
            sb.append(hours < 10 ? "0" + hours : hours);
        }
        this.bedMinutePicker.setValue(minutes);
        sb.append(":").append(minutes < 10 ? "0" + minutes : minutes);
        bedTimeField.setText(sb.toString());
        // BedHourPostDelayedTask runs 120 ms later, after the wheel values set above have been
        // applied.
        this.bedHourPicker.postDelayed(new BedHourPostDelayedTask(this), 120L);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animateBedSlide(false), animateBedTimeFade(false));
        set.start();
    }

    /**
     * Entered from the gender step. On the first visit it fills the wheels and restores the saved
     * weight and unit. On later visits it moves the weight wheel down one step so that the delayed
     * nudge has a step to take.
     */
    public void showWeightStep() {
        inflateStepLayout();
        hideAllPanels();
        TextView weightField = (TextView) findViewById(R.id.tab_txt_weight);
        this.genderPanel.setVisibility(View.VISIBLE);
        this.weightPanel.setVisibility(View.VISIBLE);
        this.primaryLabel.setText(getString(R.string.j7));
        this.secondaryLabel.setText(getString(R.string.j8));
        int currentGender = AppPrefs.getGender();
        int weightImageRes = currentGender == 201
                ? R.drawable.ic_weight_female
                : R.drawable.ic_weight_male;
        this.weightImage.setImageResource(weightImageRes);
        boolean pickersUninitialized = this.weightPicker.getDisplayedValues().length == 1;
        int reachedMin = 0;
        if (pickersUninitialized) {
            // Labels are 1-based, so index i shows i+1. There are 400 kg entries and 880 lbs
            // entries.
            ArrayList<String> kgValues = new ArrayList<>();
            for (int i = 1; i <= 400; i++) {
                kgValues.add(String.valueOf(i));
            }
            String[] kgArray = kgValues.toArray(new String[kgValues.size()]);
            ArrayList<String> lbValues = new ArrayList<>();
            for (int i = 1; i <= 880; i++) {
                lbValues.add(String.valueOf(i));
            }
            String[] lbArray = lbValues.toArray(new String[lbValues.size()]);
            this.weightPicker.setWrapSelectorWheel(false);
            this.weightPicker.setDisplayedValues(kgArray);
            this.weightPicker.setMinValue(0);
            this.weightPicker.setMaxValue(kgArray.length - 1);
            this.unitPicker.setDisplayedValues(new String[]{"kg", "lbs"});
            this.unitPicker.setMinValue(0);
            this.unitPicker.setMaxValue(1);
            // The unit listener receives both label arrays and the weight field. The weight
            // listener receives only the field.
            this.unitPicker.setOnValueChangedListener(
                    new SetupPickerUnitListener(this, lbArray, weightField, kgArray));
            this.weightPicker.setOnValueChangedListener(
                    new SetupPickerListener(this, weightField));
            float savedWeight = AppPrefs.getWeight();
            int savedUnit = AppPrefs.getWeightUnit();
            // Unit code 101 selects "kg" (index 0). Any other code selects "lbs", and the unit
            // listener loads the lbs list first.
            this.unitPicker.setValue(savedUnit == 101 ? 0 : 1);
            // Picker index 0 displays "1", so index = weight - 1, rounded in the saved unit. This
            // subtracts one more so the delayed nudge can step it up onto the saved weight. The
            // result is clamped at index 0.
            int kgWeight = Math.round(savedUnit == 101 ? savedWeight : savedWeight * AppPrefs.LBS_PER_KG) - 2;
            // For 70 kg saved with unit 101: 70 - 2 = 68, and index 68 shows "69".
            this.weightPicker.setValue(Math.max(kgWeight, 0));
            // The field text comes from the saved weight, not from the wheel position.
            weightField.setText(AppPrefs.formatWeight(savedWeight));
            weightField.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            // On a return visit the labels stay as they are. At the minimum index the wheel stays
            // put and reachedMin becomes 1, which suppresses the nudge below.
            boolean atMin = weightPicker.getValue() <= weightPicker.getMinValue();
            reachedMin = atMin ? 1 : 0;
            weightPicker.setValue(atMin ? weightPicker.getMinValue() : (weightPicker.getValue() - 1));
        }
        // Nudge the picker back up one step unless it already sits at the minimum
        if (reachedMin == 0) {
            this.weightPicker.postDelayed(new SetupPickerNudgeRunnable(this), 225L);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animateWeightPanel(false), animateGenderSlide(false));
        set.start();
    }

    /**
     * Fills three wheels: 24 zero-padded hours 00–23, 60 minutes 00–59, and a one-entry delimiter
     * wheel fixed at its only index. Each index equals the number it shows, so a wheel's value is
     * the hour or minute itself.
     */
    public static void setupTimePickers(final NumberPickerView hoursPicker, final NumberPickerView minutePicker, final NumberPickerView delimiters) {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            hours.add(String.format("%02d", i));
        }
        String[] hourArray = hours.toArray(new String[hours.size()]);
        hoursPicker.setDisplayedValues(hourArray);
        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(hourArray.length - 1);
        ArrayList<String> minutes = new ArrayList<>();
        for (int i = 0; i <= 59; i++) {
            minutes.add(String.format("%02d", i));
        }
        String[] minuteArray = minutes.toArray(new String[minutes.size()]);
        minutePicker.setDisplayedValues(minuteArray);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteArray.length - 1);
        String[] colonArray = new String[]{":"};
        delimiters.setDisplayedValues(colonArray);
        delimiters.setMinValue(0);
        delimiters.setMaxValue(colonArray.length - 1);
        delimiters.setValue(0);
    }

    /**
     * Each transition calls this first and then re-shows exactly the two panels it animates. The
     * null checks let it run even when a panel lookup returned null.
     */
    public final void hideAllPanels() {
        if (this.introPanel != null) this.introPanel.setVisibility(View.GONE);
        if (this.genderPanel != null) this.genderPanel.setVisibility(View.GONE);
        if (this.weightPanel != null) this.weightPanel.setVisibility(View.GONE);
        if (this.wakeUpPanel != null) this.wakeUpPanel.setVisibility(View.GONE);
        if (this.bedTimePanel != null) this.bedTimePanel.setVisibility(View.GONE);
    }

    /**
     * Computes the cup size from the saved times, marks setup complete through WaterApp, opens
     * MainActivity, and finishes this activity so that back cannot return to it.
     */
    public final void launchMainActivity() {
        calculateWaterGoal();
        WaterApp.onSetupComplete();
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    // Spreads the daily goal over 90-minute slots between wake-up and bed time
    public static void calculateWaterGoal() {
        long wakeTime = AppPrefs.getWakeUpTime();
        long bedTime = AppPrefs.getBedTime();
        // A bed time at or before the wake time counts as the next day. For example, wake 22:00
        // (79,200,000) and bed 06:00 (21,600,000 + 86,400,000 = 108,000,000) give an 8-hour span.
        // Equal times count as a full 24 hours.
        if (bedTime <= wakeTime) {
            bedTime += 86400000L;
        }
        long durationMs = bedTime - wakeTime;
        // A partial 90-minute slot still counts, and durationMs is always positive here, so slots
        // is at least 1. Example: 07:00 to 23:00 is 57,600,000 ms, or 10.67 slots, rounded up to
        // 11.
        int slots = (int) Math.ceil(durationMs / 5400000.0f);
        // With a target of 2000 and 11 slots, the truncated share per slot is 181.
        int waterPerSlot = (int) (AppPrefs.getDrinkTarget() / slots);
        // Tiers: up to 100, 125, 150, 175 and 200 map to those sizes; 201–300 maps to 300;
        // anything above 300 maps to 400. The 181 example gets 200.
        if (waterPerSlot <= 100) {
            AppPrefs.setCupSize(100.0f);
        } else if (waterPerSlot <= 125) {
            AppPrefs.setCupSize(125.0f);
        } else if (waterPerSlot <= 150) {
            AppPrefs.setCupSize(150.0f);
        } else if (waterPerSlot <= 175) {
            AppPrefs.setCupSize(175.0f);
        } else if (waterPerSlot <= 200) {
            AppPrefs.setCupSize(200.0f);
        } else if (waterPerSlot > 300) {
            AppPrefs.setCupSize(400.0f);
        } else {
            AppPrefs.setCupSize(300.0f);
        }
        // The computed size replaces any custom cup setting.
        AppPrefs.setCustomCupSize(false);
    }

    /**
     * Posted with a delay from the wake-up setup, so it runs after the wheel value set there has
     * taken effect.
     */
    public class PickerIncrementTask implements Runnable {
        public final NumberPickerView picker;

        public PickerIncrementTask(NumberPickerView picker) {
            this.picker = picker;
        }

        @Override
        public final void run() {
            // This increments by one and wraps past the maximum to the first index, so a stored
            // hour 0 (shown as 23 first) lands on 0.
            int maxVal = this.picker.getMaxValue();
            int currentVal = this.picker.getValue() + 1;
            this.picker.setValue(currentVal <= maxVal ? currentVal : this.picker.getMinValue());
        }
    }

    /**
     * Runs in one direction only, from 480 down to 0 over 480 ms. Next on the bed-time step starts
     * it, and that click itself never opens MainActivity.
     */
    public Animator createFadeOutAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(480.0f, 0f);
        animator.addUpdateListener(new FadeOutUpdateListener(this));
        animator.addListener(new FadeOutListener(this));
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        animator.setDuration(480);
        return animator;
    }

    /**
     * Attached only to the intro-panel and skip-button animators in this class. Start adds one and
     * end subtracts one; a cancelled animator still receives onAnimationEnd, so the count returns
     * to zero.
     */
    public class AnimationCounterListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            runningAnimations = runningAnimations - 1;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            runningAnimations = runningAnimations + 1;
        }
    }

    /**
     * Shared by skip and next. Each accepted click advances one step and saves the answer of the
     * step being left. Clicks while counted animators run are dropped.
     */
    public class NavigationClickListener implements View.OnClickListener {
        /**
         * Refers to the outer activity. Listeners built inside onClick with this receive the click
         * listener, and this field is how that object reaches the activity.
         */
        public final SetupActivity activity = SetupActivity.this;

        @Override
        public final void onClick(View view) {
            if (runningAnimations != 0) {
                return;
            }
            switch (currentStep) {
                case 0: {
                    currentStep += 1;
                    genderTabIcon.setImageResource(R.drawable.ic_gender_selected);
                    genderTabIcon.setEnabled(true);
                    showGenderStep();
                    break;
                }
                case 1: {
                    // The option's translationX is recorded before the step changes.
                    bedSlideOffset = femaleOption.getTranslationX();
                    currentStep += 1;
                    genderTabIcon.setImageResource(R.drawable.ic_gender_done);
                    weightTabIcon.setImageResource(R.drawable.ic_weight_selected);
                    weightTabIcon.setEnabled(true);
                    // The gender is read back from the female label's color: ec means the male
                    // option was chosen (code 200), and any other color means female (201).
                    int gender = femaleLabel.getCurrentTextColor() == ColorResolver.getColor(R.color.ec) ? 200 : 201;
                    AppPrefs.setGenderCode(gender);
                    showWeightStep();
                    break;
                }
                case 2: {
                    // The wake-up step is set up inline here. The weight answer is saved at the
                    // end of this case, after the animators have started.
                    weightSlideOffset = weightImage.getTranslationX();
                    currentStep += 1;
                    weightTabIcon.setImageResource(R.drawable.ic_weight_done);
                    wakeUpTabIcon.setImageResource(R.drawable.ic_wakeup_selected);
                    wakeUpTabIcon.setEnabled(true);
                    inflateStepLayout();
                    hideAllPanels();
                    TextView field = (TextView) findViewById(R.id.tab_txt_wake_up);
                    field.setTextColor(getResources().getColor(R.color.colorPrimary));
                    weightPanel.setVisibility(View.VISIBLE);
                    wakeUpPanel.setVisibility(View.VISIBLE);
                    primaryLabel.setText(getString(R.string.wake_up_time));
                    secondaryLabel.setText(getString(R.string.j8));
                    int gender = AppPrefs.getGender();
                    wakeUpImage.setImageResource(gender == 201 ? R.drawable.ic_wake_up_time_female : R.drawable.ic_wake_up_time_male);
                    // Here this is the NavigationClickListener, not the activity, so that is the
                    // object both time listeners receive.
                    wakeHourPicker.setOnValueChangedListener(new TimePickerMinuteListener(this, field));
                    wakeColonPicker.setOnValueChangedListener(new TimePickerHourListener(this, field));
                    if (wakeHourPicker.getDisplayedValues().length == 1) {
                        // In this argument order, wakeColonPicker receives the 00–59 minutes and
                        // wakeMinutePicker receives the single colon.
                        setupTimePickers(wakeHourPicker, wakeColonPicker, wakeMinutePicker);
                    }
                    // For a stored 27,000,000 ms: hours 7 and minutes 30, so the hour wheel goes
                    // to index 6, the minute wheel to 30, and the field reads 07:30.
                    long wakeTime = AppPrefs.getWakeUpTime();
                    int hours = (int) (wakeTime / 3600000L);
                    int minutes = (int) (wakeTime % 3600000L / 60000L);
                    StringBuilder sb = new StringBuilder();
                    if (hours == 0) {
                        wakeHourPicker.setValue(23);
                        sb.append(23);
                    } else {
                        wakeHourPicker.setValue(hours - 1);
                        sb.append(hours < 10 ? "0" + hours : hours);
                    }
                    sb.append(":").append(minutes < 10 ? "0" + minutes : minutes);
                    wakeColonPicker.setValue(minutes);
                    field.setText(sb.toString());
                    // This steps the hour one forward after layout, cancelling the minus-one
                    // offset applied above and wrapping from 23 to 0.
                    wakeHourPicker.postDelayed(new PickerIncrementTask(wakeHourPicker), 120L);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animateWeightFade(false), animateWakeFade(false));
                    set.start();
                    // Unit index 0 (kg) is stored as 101 and index 1 (lbs) as 100. Weight is
                    // always stored in kg: in kg, index 69 gives 70; in lbs, index + 1 is divided
                    // by LBS_PER_KG.
                    int unit = unitPicker.getValue() == 0 ? 101 : 100;
                    AppPrefs.setWeightUnit(unit);
                    float weight = unitPicker.getValue() == 0 ? weightPicker.getValue() + 1 : (weightPicker.getValue() + 1) / AppPrefs.LBS_PER_KG;
                    AppPrefs.setWeight(weight);
                    break;
                }
                case 3: {
                    // showBedTimeStep runs before the wake time is saved, but it only touches the
                    // bed wheels, so the saved value still reflects the wake wheels.
                    wakeSlideOffset = wakeUpImage.getTranslationX();
                    currentStep += 1;
                    wakeUpTabIcon.setImageResource(R.drawable.ic_wakeup_done);
                    bedTimeTabIcon.setImageResource(R.drawable.ic_bedtime_selected);
                    bedTimeTabIcon.setEnabled(true);
                    showBedTimeStep();
                    int wakeMs = wakeHourPicker.getValue() * 60 * 60 * 1000;
                    AppPrefs.setWakeUpTime((long) (wakeColonPicker.getValue() * 60 * 1000 + wakeMs));
                    break;
                }
                case 4: {
                    // currentStep stays at 4. The fade-out starts, and the bed time is saved and
                    // the cup size computed right away, without waiting for the animator to
                    // finish.
                    Animator fadeOut = createFadeOutAnimator();
                    fadeOut.start();
                    int bedMs = bedHourPicker.getValue() * 60 * 60 * 1000;
                    AppPrefs.setBedTime((long) (bedMinutePicker.getValue() * 60 * 1000 + bedMs));
                    calculateWaterGoal();
                    break;
                }
            }
        }
    }

    /**
     * These static accessors read or write the public fields directly and add no checks.
     */
    public static TextView getFemaleLabel(SetupActivity activity) {
        return activity.femaleLabel;
    }

    public static TextView getMaleLabel(SetupActivity activity) {
        return activity.maleLabel;
    }

    public static NumberPickerView getWeightPicker(SetupActivity activity) {
        return activity.weightPicker;
    }

    public static NumberPickerView getUnitPicker(SetupActivity activity) {
        return activity.unitPicker;
    }

    public static NumberPickerView getWakeHourPicker(SetupActivity activity) {
        return activity.wakeHourPicker;
    }

    /** The wake minute picker (id n7), despite the field name. */
    public static NumberPickerView getWakeColonPicker(SetupActivity activity) {
        return activity.wakeColonPicker;
    }

    public static ImageView getWeightImage(SetupActivity activity) {
        return activity.weightImage;
    }

    public static LinearLayout getWeightPanel(SetupActivity activity) {
        return activity.weightPanel;
    }

    public static TextView getSecondaryLabel(SetupActivity activity) {
        return activity.secondaryLabel;
    }

    /**
     * Returns the step index, 0 through 4 under the navigation in this class.
     */
    public static int getCurrentStep(SetupActivity activity) {
        return activity.currentStep;
    }

    public static int getRunningAnimations(SetupActivity activity) {
        return activity.runningAnimations;
    }

    /**
     * Returns the count it has just stored.
     */
    public static int setRunningAnimations(SetupActivity activity, int count) {
        activity.runningAnimations = count;
        return count;
    }
}
