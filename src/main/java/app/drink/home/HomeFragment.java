/*
 * Drives the home screen of a water-drinking tracker: a progress circle with today's total against
 * the target, a drink button, a list of today's drinks under a next-reminder header row, a cup
 * picker and an editor for one drink. A release on the drink button runs recordDrink, which stores
 * a record through DrinkRepository, inserts it under the header, counts the total up and plays a
 * rising "+amount" text, while the animating flag turns further drinks away for 1980 ms. The
 * drinkRecords list is shared by the fragment, its adapter and the dialogs; once filled, index 0
 * is the header and totals are summed from index 1. Between onCreateView and onDestroyView the
 * fragment also listens to shared preferences, so changes to the target, the cup, the reminder
 * time or the unlock flag redraw the views. The nested listener classes reach the fragment's
 * fields through its static accessors.
 */
package app.drink.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tellevik.water.remender.drink.MainActivity;
import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;
import com.tellevik.water.remender.drink.progress.DrinkProgress;

import model.drink.CountRecord;
import model.drink.DrinkCup;
import model.drink.DrinkRecord;
import model.drink.DrinkReminderManager;
import model.drink.DrinkRepository;
import app.drink.model.LoadDrinkRecordsTask;
import app.chart.label.DateUtils;
import app.drink.notify.NotificationIds;
import app.drink.prefs.AppPrefs;
import app.drink.ui.ads.AdBannerFactory;
import app.drink.util.ColorResolver;
import app.drink.util.CupAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * View fields stay null until onCreateView runs, which is why updateProgress, updateFirstItem and
 * RecordsListener check them before use. The list data, the cup and the animation state live here
 * and are read and written by every nested class through the static accessors below.
 */
public class HomeFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public ImageView cupTypeIcon;
    public TextView capacityText;
    public ImageView circleBackground;
    public TextView animationText;
    public float textStartY;
    public TextView totalText;
    public TextView tipText;
    public DrinkProgress progressView;
    /**
     * The cup that a drink records. It is loaded from PREF_USER_CUP_VOLUME (200 when unset) and
     * PREF_USER_CUP_IS_CUSTOMIZE, and refreshCupViews reloads both into this same object.
     */
    public DrinkCup currentCup;
    // Index 0 is the "next reminder" row, the drink records follow it
    public final List<CountRecord> drinkRecords;
    public ImageView cupVolumeIcon;
    public RecyclerView drinkList;
    /**
     * The running count-up of the total. updateProgress cancels any previous one before it starts
     * another, and VolumeAnimatorListener sets this back to null at the end, so at most one
     * count-up runs at a time.
     */
    public ValueAnimator progressAnimator;
    public PopupWindow popup;
    /**
     * Made in onCreateView by AdBannerFactory for the banner_full_gift string, with a
     * BannerListener attached. GiftClickListener2 reads it through getBannerAd.
     */
    public d.d.b.a.a.i bannerAd;
    public ImageView giftButton;
    public MainActivity activity;
    /**
     * When the list was last rebuilt. onResume compares it with now, and on a new day it empties
     * the list down to a fresh header row.
     */
    public long lastDrinkTime;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * fragment. recordDrink uses it for its two delayed tasks, and the intent path of onCreateView
     * uses it for the scroll to the top.
     */
    public Handler handler;
    /**
     * The total shown before the latest change, in the display unit. The animated count-up in
     * updateProgress starts from it, and VolumeAnimatorListener stores the value the count-up
     * ended on, ready for the next one.
     */
    public int todayTotal;
    public ValueAnimator.AnimatorUpdateListener progressUpdateListener;
    /**
     * Set through setPendingScroll. The next list fill, from the intent or from the repository,
     * clears it and scrolls the list back to its first row.
     */
    public boolean pendingScroll;
    /**
     * True from a recorded drink until DrinkAnimationTask runs 1980 ms later. While it is true,
     * recordDrink returns without recording anything.
     */
    public boolean animating;
    public View.OnTouchListener touchListener;

    /**
     * Runs before any view exists, so only the cup from preferences, the empty list, the handler
     * and the drink-button listener are made here. The views are bound later, in onCreateView.
     */
    public HomeFragment() {
        currentCup = new DrinkCup(AppPrefs.getPrefs().getFloat("PREF_USER_CUP_VOLUME", 200.0F), AppPrefs
                .getPrefs()
                .getBoolean("PREF_USER_CUP_IS_CUSTOMIZE", false));
        drinkRecords = new ArrayList<>();
        handler = new Handler();
        touchListener = new CupTouchListener(this);
    }

    /**
     * Redraws the total, animated or not, and then reloads records for the health tip. The list
     * rows themselves are not rebound by either call.
     */
    public static void refreshAll(HomeFragment fragment, boolean animate) {
        fragment.updateProgress(animate);
        fragment.loadDrinkRecords();
    }

    // Ignores new drinks while the previous drink animation is still running
    public static void recordDrink(HomeFragment fragment) {
        if (fragment.animating) {
            return;
        }
        // The flag is set before anything else, so a second tap during this call or during the
        // next 1980 ms is turned away by the check above.
        fragment.animating = true;
        // 1980 ms is longer than the 1800 ms fill animation, so the next drink is accepted 180 ms
        // after the rising text has gone.
        fragment.handler.postDelayed(new DrinkAnimationTask(fragment), 1980);
        // Taken before the new record is added, so it is the total the count-up starts from.
        // Example: with a display factor of 1, records of 200 and 150 give 350, and after a cup of
        // 200 the count-up runs from 350 to 550.
        fragment.todayTotal = fragment.computeTotal();
        // The new record is stamped with the current time and carries the current cup's amount, so
        // one drink always records a full cup.
        CountRecord countRecord = new CountRecord(System.currentTimeMillis(), fragment.currentCup.mAmount, fragment.currentCup.mAmount, fragment.currentCup.customized);
        DrinkRepository.getInstance().addRecord(countRecord);
        // Inserted at 1, right under the header row, so the newest drink sits at the top of the
        // records and the header keeps index 0.
        fragment.drinkRecords.add(1, countRecord);
        fragment.drinkList.getAdapter().notifyItemInserted(1);
        // Animated count-up from todayTotal and a fill of the circle. It must come after the
        // insert, because computeTotal reads the list.
        fragment.updateProgress(true);
        fragment.loadDrinkRecords();
        // After 680 ms the header is rebound with payload 1, so its left icon appears now that a
        // record follows it, while its amount text is swapped without animation.
        fragment.handler.postDelayed(new DrinkAnimationEndTask(fragment), 680);
        ((NotificationManager) fragment.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NotificationIds.DRINK_NOTIFICATION);
    }

    /**
     * Reloads currentCup from preferences and redraws every view that shows it: the cup and volume
     * icons, the capacity text, the "+amount" text and the header row. A null fragment is simply
     * ignored.
     */
    public static void refreshCupViews(HomeFragment homeFragment) {
        if (homeFragment == null) {
            return;
        }
        homeFragment.currentCup.customized = AppPrefs.getPrefs().getBoolean("PREF_USER_CUP_IS_CUSTOMIZE", false);
        homeFragment.currentCup.mAmount = AppPrefs.getPrefs().getFloat("PREF_USER_CUP_VOLUME", 200f);
        homeFragment.cupTypeIcon.setImageResource(homeFragment.currentCup.getCupIcon());
        homeFragment.cupVolumeIcon.setImageResource(homeFragment.currentCup.getVolumeIcon());
        homeFragment.capacityText.setText(homeFragment.currentCup.getVolumeText());
        homeFragment.animationText.setText("+" + homeFragment.currentCup.getVolumeText() + " " + homeFragment.getString(R.string.well_done));
        // Payload 0, so the header's amount text switches to the new cup animated.
        homeFragment.updateFirstItem(0);
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, which matches the registration at the end of
        // onCreateView, so preference changes no longer reach views that are gone.
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles a change of day while the fragment was away. On the same day only the header row is
     * refreshed; on a new day the list is cut back to a fresh header, the total is redrawn, and a
     * pending unlock drink is played.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DateUtils.isSameDay(lastDrinkTime, System.currentTimeMillis())) {
            updateFirstItem(1);
            return;
        }
        // Only the header row is rebuilt here. The new day's records are not fetched, so the list
        // holds the header alone until a drink is added or records are loaded again.
        drinkRecords.clear();
        drinkRecords.add(new CountRecord(DrinkReminderManager.getShownNextRemindTime(), currentCup.mAmount, currentCup.mAmount, currentCup.customized));
        drinkList.getAdapter().notifyDataSetChanged();
        lastDrinkTime = System.currentTimeMillis();
        // With only the header left, computeTotal gives 0, so the total text shows 0 against the
        // target and the circle is set at once.
        updateProgress(false);
        // The unlock flag is cleared before the drink is recorded. The preference callback for
        // PREF_KEY_UNLOCK_DRINK acts only while the flag is set, so one unlock plays one drink.
        if (AppPrefs.isUnlockPending()) {
            AppPrefs.setUnlockPending(false);
            recordDrink(this);
            animateCupFill();
        }
    }

    /**
     * Posts a LoadDrinkRecordsTask on the repository's handler. Its result reaches a
     * HealthTipListener, which only picks the tip text, so the list rows are not touched.
     */
    public final void loadDrinkRecords() {
        DrinkRepository repository = DrinkRepository.getInstance();
        HealthTipListener listener = new HealthTipListener();
        repository.handler.post(new LoadDrinkRecordsTask(repository, null, listener));
    }

    /**
     * Binds every view, fills the list either from records handed over in the activity intent or
     * from a repository load, sets up the banner ad and starts listening to preferences. The
     * adapter is attached before either fill path, so their notify calls reach it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        tipText = rootView.findViewById(R.id.se);
        rootView.findViewById(R.id.more_tips).setOnClickListener(new HealthClickListener(this));
        DrinkRepository repository = DrinkRepository.getInstance();
        HealthTipListener tipListener = new HealthTipListener();
        // The first tip load in this method. The intent path below posts a second one after it has
        // filled the list.
        repository.handler.post(new LoadDrinkRecordsTask(repository, null, tipListener));
        totalText = rootView.findViewById(R.id.gl);
        progressView = rootView.findViewById(R.id.gi);
        cupTypeIcon = rootView.findViewById(R.id.rb);
        TextView changeCupButton = rootView.findViewById(R.id.ra);
        cupVolumeIcon = rootView.findViewById(R.id.ai);
        capacityText = rootView.findViewById(R.id.aj);
        circleBackground = rootView.findViewById(R.id.circle_bg);
        animationText = rootView.findViewById(R.id.tv_animation);
        textStartY = animationText.getY();
        cupTypeIcon.setImageResource(currentCup.getCupIcon());
        cupVolumeIcon.setImageResource(currentCup.getVolumeIcon());
        capacityText.setText(currentCup.getVolumeText());
        animationText.setText("+" + currentCup.getVolumeText() + " " + getString(R.string.well_done));
        // Opens CupPickerDialog. The chosen cup goes into preferences and comes back into the
        // views through refreshCupViews.
        changeCupButton.setOnClickListener(new CupDialogOpener());
        progressUpdateListener = new ProgressUpdateListener(this);
        // R.id.ah is the drink button. CupTouchListener handles both its pressed look and the
        // drink that is recorded on release.
        rootView.findViewById(R.id.ah).setOnTouchListener(touchListener);
        drinkList = rootView.findViewById(R.id.gp);
        drinkList.setNestedScrollingEnabled(false);
        drinkList.setLayoutManager(new LinearLayoutManager(activity));
        final DrinkAdapter drinkAdapter = new DrinkAdapter(this, null);
        drinkList.setAdapter(drinkAdapter);
        // Taps on the rows go to PopupItemClickListener. The header row is made unclickable when
        // it is bound.
        drinkAdapter.listener = new PopupItemClickListener(this);
        final Intent intent = activity.getIntent();
        ArrayList<CountRecord> extra = null;
        if (intent != null) {
            // Records passed in the intent fill the list without a repository load. The extra is
            // removed at once, so a later onCreateView for the same activity loads from the
            // repository instead.
            extra = intent.getParcelableArrayListExtra("EXTRA_KEY_DRINK_RECORD_DATA");
            if (extra != null) {
                intent.removeExtra("EXTRA_KEY_DRINK_RECORD_DATA");
                // The header row goes in first, so the records from the intent start at index 1.
                drinkRecords.add(new CountRecord(DrinkReminderManager.getShownNextRemindTime(), currentCup.mAmount, currentCup.mAmount, currentCup.customized));
                drinkRecords.addAll(extra);
                // Runs after the records are in place, so computeTotal sees them. It is not
                // animated, since nothing has changed on screen yet.
                updateProgress(false);
                DrinkRepository extraRepository = DrinkRepository.getInstance();
                HealthTipListener extraTipListener = new HealthTipListener();
                extraRepository.handler.post(new LoadDrinkRecordsTask(extraRepository, null, extraTipListener));
                drinkList.getAdapter().notifyDataSetChanged();
                lastDrinkTime = System.currentTimeMillis();
                if (pendingScroll) {
                    pendingScroll = false;
                    // Posted, so the scroll runs on a later handler turn, after the notify above.
                    handler.post(new ScrollToTopRunnable(this));
                }
            }
        }
        if (extra == null) {
            // No records came with the intent. RecordsListener fills the list once the repository
            // answers, and it also sets lastDrinkTime.
            DrinkRepository.getInstance().loadRecords(new RecordsListener(this), null);
        }

        giftButton = rootView.findViewById(R.id.btn_gift);

        giftButton.setOnClickListener(new GiftClickListener2(this));

        bannerAd = AdBannerFactory.create(activity, getString(R.string.banner_full_gift));

        bannerAd.a(new BannerListener(this));

        // Registered last, after every view is bound, so the preference callbacks find the views
        // they redraw.
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
        return rootView;
    }

    /**
     * The static accessors from here to getBannerAd let the nested listener and dialog classes
     * read and set the fragment's fields. Each setter returns the value it stored.
     */
    public static int setTodayTotal(HomeFragment fragment, int todayTotal) {
        fragment.todayTotal = todayTotal;
        return todayTotal;
    }

    public static long setLastDrinkTime(HomeFragment fragment, long lastDrinkTime) {
        fragment.lastDrinkTime = lastDrinkTime;
        return lastDrinkTime;
    }

    public static ValueAnimator setProgressAnimator(HomeFragment fragment, ValueAnimator progressAnimator) {
        fragment.progressAnimator = progressAnimator;
        return progressAnimator;
    }

    public static PopupWindow setPopup(HomeFragment fragment, PopupWindow popup) {
        fragment.popup = popup;
        return popup;
    }

    public static MainActivity getMainActivity(HomeFragment fragment) {
        return fragment.activity;
    }

    public static boolean setPendingScroll(HomeFragment fragment, boolean pendingScroll) {
        fragment.pendingScroll = pendingScroll;
        return pendingScroll;
    }

    public static ImageView getCupVolumeIcon(HomeFragment fragment) {
        return fragment.cupVolumeIcon;
    }

    /**
     * The type is passed on as the row payload: 0 animates the header's amount text, and 1 swaps
     * it at once.
     */
    public static void refreshFirstItem(HomeFragment fragment, int type) {
        fragment.updateFirstItem(type);
    }

    public static boolean setAnimating(HomeFragment fragment, boolean animating) {
        fragment.animating = animating;
        return animating;
    }

    public static ImageView getGiftButton(HomeFragment fragment) {
        return fragment.giftButton;
    }

    public static void startCupFillAnimation(HomeFragment fragment) {
        fragment.animateCupFill();
    }

    public static ValueAnimator.AnimatorUpdateListener getProgressUpdateListener(HomeFragment fragment) {
        return fragment.progressUpdateListener;
    }

    public static TextView getTipText(HomeFragment fragment) {
        return fragment.tipText;
    }

    public static DrinkCup getCurrentCup(HomeFragment fragment) {
        return fragment.currentCup;
    }

    public static boolean isPendingScroll(HomeFragment fragment) {
        return fragment.pendingScroll;
    }

    public static Handler getHandler(HomeFragment fragment) {
        return fragment.handler;
    }

    public static int getTodayTotal(HomeFragment fragment) {
        return fragment.todayTotal;
    }

    public static TextView getCapacityText(HomeFragment fragment) {
        return fragment.capacityText;
    }

    public static TextView getTotalText(HomeFragment fragment) {
        return fragment.totalText;
    }

    public static TextView getAnimationText(HomeFragment fragment) {
        return fragment.animationText;
    }

    public static float getTextStartY(HomeFragment fragment) {
        return fragment.textStartY;
    }

    public static List getDrinkRecords(HomeFragment fragment) {
        return fragment.drinkRecords;
    }

    public static PopupWindow getPopup(HomeFragment fragment) {
        return fragment.popup;
    }

    public static RecyclerView getDrinkList(HomeFragment fragment) {
        return fragment.drinkList;
    }

    public static d.d.b.a.a.i getBannerAd(HomeFragment fragment) {
        return fragment.bannerAd;
    }

    /**
     * Refreshes the header row without animating its amount, then asks DrinkReminderManager to
     * update the reminder alarm.
     */
    public static void resetDrinks(HomeFragment fragment) {
        fragment.updateFirstItem(1);
        DrinkReminderManager.requestAlarmUpdate();
        DrinkReminderManager.getShownNextRemindTime();
    }

    /**
     * Sums the records from index 1, which skips the header row. Each record is converted to the
     * display unit and rounded on its own, so three records of 0.4 units sum to 0 rather than 1.
     * An empty or header-only list gives 0.
     */
    public final int computeTotal() {
        int total = 0;
        for (int i = 1; i < drinkRecords.size(); i++) {
            total += Math.round(AppPrefs.toDisplayUnit(drinkRecords.get(i).mAmount));
        }
        return total;
    }

    /**
     * Plays the rising "+amount" text over 1800 ms. The animated value runs from 0 to 1800, and
     * CupFillUpdateListener divides it back into a fraction from 0 to 1.
     */
    public final void animateCupFill() {
        // The distance from the circle's top to the text's centre, measured at each call so that
        // it follows the current layout. getHeight() / 2 is integer division. Example: text at y
        // 600 with height 41 and a circle at y 300 give 600 + 20 - 300 = 320.
        final float offset = animationText.getY() + animationText.getHeight() / 2 - circleBackground.getY();
        final ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1800);
        valueAnimator.addUpdateListener(new CupFillUpdateListener(this, offset));
        valueAnimator.addListener(new CupFillListener(this));
        valueAnimator.setDuration(1800);
        valueAnimator.start();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * Refreshes the header row's time from the next reminder and its amount from the current cup,
     * then rebinds only that row, with type as the payload. It returns quietly while the list is
     * empty, before the adapter exists, or without a cup.
     */
    public final void updateFirstItem(int type) {
        if (drinkRecords.isEmpty()) {
            return;
        }
        if (drinkList.getAdapter() == null) {
            return;
        }
        if (currentCup == null) {
            return;
        }
        drinkList.setHasFixedSize(true);
        drinkRecords.get(0).mTime = DrinkReminderManager.getShownNextRemindTime();
        drinkRecords.get(0).mAmount = currentCup.mAmount;
        drinkList.getAdapter().notifyItemChanged(0, type);
        drinkList.setHasFixedSize(false);
    }

    /**
     * Redraws today's total against the target. The animated path runs a 480 ms count-up from
     * todayTotal and a 480 ms fill of the circle from its current level; the other path sets the
     * text and the circle at once. Any running count-up is cancelled first in both cases.
     */
    public final void updateProgress(boolean animate) {
        // Target and total are both in the display unit, so the text and the ratio compare like
        // with like.
        final int target = Math.round(AppPrefs.toDisplayUnit(AppPrefs.getDrinkTarget()));
        final int total = computeTotal();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Without views there is nothing to draw. This return comes after the cancel, so an old
        // count-up is still stopped.
        if (progressView == null) {
            return;
        }
        if (animate) {
            // Example: a todayTotal of 350 and a total of 550 count up from 350 to 550 over 480
            // ms. VolumeAnimatorListener then stores 550 as the start of the next count-up.
            progressAnimator = ValueAnimator.ofInt(todayTotal, total);
            progressAnimator
                    .setDuration(480)
                    .addUpdateListener(new CountTextUpdateListener(this, target));
            progressAnimator.addListener(new VolumeAnimatorListener(this));
            progressAnimator.start();
            // The fill level never goes past a full glass
            float ratio = (float) total / target;
            // Example: 1500 of 2000 gives a ratio of 0.75, which is used as it is; 2500 of 2000
            // gives 1.25, and the fill stays at 1.0.
            float fill = 1.0f;
            if (ratio <= 1.0f) {
                fill = ratio;
            }
            // The update listeners of the previous fill are removed so that it no longer moves the
            // circle. The new fill then starts from wherever the circle stands now.
            if (progressView.fillAnimator != null) {
                progressView.fillAnimator.removeAllUpdateListeners();
            }
            progressView.fillAnimator = ValueAnimator.ofFloat(progressView.progress, fill);
            progressView.fillAnimator.setDuration(480).addUpdateListener(new DrinkProgress.FillUpdateListener(progressView));
            progressView.fillAnimator.start();
        } else {
            if (totalText != null) {
                // The text reads total/target followed by the unit name. The total is drawn in a
                // fixed colour and the unit at a size of toPixels(28), so 550 against 2000 shows
                // as 550/2000 followed by the unit.
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString content1 = new SpannableString(String.valueOf(total));
                content1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff71b5ff")), 0, content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                final SpannableString content2 = new SpannableString(AppPrefs.getUnitName());
                content2.setSpan(new AbsoluteSizeSpan(ColorResolver.toPixels(28)), 0, content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(content1).append("/").append(
                        String.valueOf(target)).append(content2);
                totalText.setText(spannableStringBuilder);
            }
            progressView.setProgress(total / (float) target);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "PREF_DRINK_TARGET":
            case "PREF_CAPACITY":
                // activity is null only before the first attach. isAdded also rules out a fragment
                // that is no longer added, so the views are touched only while the fragment is in
                // place.
                if (activity == null) {
                    return;
                }
                if (isAdded()) {
                    updateProgress(false);
                    refreshCupViews(this);
                }
                return;
            case "PREF_KEY_NEXT_DRINK_REMIND_TIME":
                // The new reminder time goes into the header row, and its amount text switches
                // with animation.
                updateFirstItem(0);
                return;
            case "PREF_KEY_UNLOCK_DRINK":
                // Acts only while the unlock flag is set and clears it before recording, so the
                // drink and the rising text play once per unlock.
                if (!AppPrefs.isUnlockPending()) {
                    return;
                }
                AppPrefs.setUnlockPending(false);
                recordDrink(this);
                animateCupFill();
                return;
        }
    }

    /**
     * The drink button. It shrinks a little while pressed; on release it records one cup and plays
     * the "+amount" text, unless the previous drink is still animating.
     */
    static class CupTouchListener implements View.OnTouchListener {
        public final HomeFragment fragment;

        public CupTouchListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // The pressed look is a shrink to 90%. The release and the cancel both restore full
            // size.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                    break;
                case MotionEvent.ACTION_UP:
                    // The flag is checked here as well as in recordDrink, so the rising text is
                    // not started again while the last drink still plays.
                    if (!fragment.animating) {
                        recordDrink(fragment);
                        startCupFillAnimation(fragment);
                    }
                    // The release also restores the size, like a cancel.
                case MotionEvent.ACTION_CANCEL:
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    break;
            }
            // Returning true consumes every touch event, so the view's own click handling never
            // runs for this button.
            return true;
        }
    }

    /**
     * Posted by recordDrink: once the drink animation is over, the next drink can be recorded.
     */
    static class DrinkAnimationTask implements Runnable {
        public final HomeFragment fragment;

        public DrinkAnimationTask(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            setAnimating(fragment, false);
        }
    }

    /**
     * Posted by recordDrink after the insert animation: the header row is redrawn, so its left
     * icon shows now that a record follows it.
     */
    static class DrinkAnimationEndTask implements Runnable {
        public final HomeFragment fragment;

        public DrinkAnimationEndTask(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            refreshFirstItem(fragment, 1);
        }
    }

    /**
     * The pending scroll of the intent path: the list goes back to the top, like
     * RecordsListener.RefreshRunnable.
     */
    static class ScrollToTopRunnable implements Runnable {
        public final HomeFragment fragment;

        public ScrollToTopRunnable(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            getDrinkList(fragment).scrollToPosition(0);
        }
    }

    /**
     * The gift button's tap, and (as BannerListener) the interstitial's callbacks.
     */
    static class GiftClickListener2 extends GiftAdListener {
        public final HomeFragment fragment;

        public GiftClickListener2(HomeFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The ad and the button are read from the fragment on each call rather than kept here, so
         * the inherited behaviour sees the fields as they stand at that moment.
         */
        @Override
        public d.d.b.a.a.i getAd() {
            return getBannerAd(fragment);
        }

        @Override
        public View getGiftButton() {
            return HomeFragment.getGiftButton(fragment);
        }
    }

    /**
     * Adds nothing to GiftClickListener2. It is the instance that onCreateView hands to bannerAd.
     */
    static class BannerListener extends GiftClickListener2 {
        public BannerListener(HomeFragment fragment) {
            super(fragment);
        }
    }

    /**
     * Per-frame fill of the progress circle from an animated float.
     */
    static class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final HomeFragment fragment;

        public ProgressUpdateListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            // The animated value must be a Float, as ValueAnimator.ofFloat produces. An int
            // animator would make this cast throw.
            fragment.progressView.setProgress((Float) animation.getAnimatedValue());
        }
    }

    /**
     * The "+amount well done" text rises by offset toward the circle over the 1800 ms and fades
     * out in the second half.
     */
    static class CupFillUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final HomeFragment fragment;
        public final float offset;

        public CupFillUpdateListener(HomeFragment fragment, float offset) {
            this.fragment = fragment;
            this.offset = offset;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            // Example: an animated value of 1350 gives a fraction of 0.75, so the text is moved up
            // by 0.75 × offset and its alpha is 2 × 0.25 = 0.5.
            float fraction = (Float) animation.getAnimatedValue() / 1800.0f;
            getAnimationText(fragment).setTranslationY(-offset * fraction);
            // Alpha stays at 1 for the first half, then falls in a straight line from 1 at 0.5 to
            // 0 at the end.
            getAnimationText(fragment).setAlpha(fraction < 0.5f ? 1.0f : 2.0f * (1.0f - fraction));
        }
    }

    /**
     * Shows the "+amount" text for the fill animation and hides it again, back in place, at the
     * end.
     */
    static class CupFillListener extends AnimatorListenerAdapter {
        public final HomeFragment fragment;

        public CupFillListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            getAnimationText(fragment).setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            getAnimationText(fragment).setVisibility(View.INVISIBLE);
            // Translation and alpha go back to their start values, so the next run begins in place
            // and opaque.
            getAnimationText(fragment).setTranslationY(0);
            getAnimationText(fragment).setAlpha(1.0f);
        }
    }

    /**
     * End of the count-up (also after a cancel): the total keeps the value last shown, and the
     * animator is released.
     */
    static class VolumeAnimatorListener extends AnimatorListenerAdapter {
        public final HomeFragment fragment;

        public VolumeAnimatorListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // After a cancel, the animated value is the one last shown, so a count-up started by
            // the next updateProgress continues from there rather than jumping.
            setTodayTotal(fragment, (Integer) ((ValueAnimator) animation).getAnimatedValue());
            setProgressAnimator(fragment, null);
        }
    }

    /**
     * Opens the cup picker from the change-cup button.
     */
    class CupDialogOpener implements View.OnClickListener {
        public CupDialogOpener() {}

        @Override
        public final void onClick(View v) {
            Dialog openChangeCupDialog = new CupPickerDialog(HomeFragment.this, R.style.Dialog, null);
            // Only the dialog's own buttons close it, not a tap outside.
            openChangeCupDialog.setCanceledOnTouchOutside(false);
            // No dialog is shown for a finishing activity, since its window can no longer host
            // one.
            if (!getMainActivity(HomeFragment.this).isFinishing()) {
                openChangeCupDialog.show();
            }
        }
    }

    /**
     * A grid picker of cups: seven preset sizes, the user's saved custom sizes, and a last add
     * cell that opens an inline editor for a new custom size. selectedIndex and lastIndex hold the
     * chosen cell and the one chosen before it, both -1 until the first choice. Confirm stores the
     * choice in preferences.
     */
    class CupPickerDialog extends Dialog {
        public int selectedIndex;
        public int lastIndex;
        public List<DrinkCup> cups;
        public CupAdapter adapter;

        public CupPickerDialog(HomeFragment owner, int theme, HealthClickListener healthListener) {
            super(getMainActivity(owner), theme);
            selectedIndex = -1;
            lastIndex = -1;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_change_cup);
            // The cells are rebuilt on each create: the presets in ml first, then the custom cups
            // in saved order, then the add cell.
            cups = new ArrayList<>();
            cups.add(new DrinkCup(100.0F, false));
            cups.add(new DrinkCup(125.0F, false));
            cups.add(new DrinkCup(150.0F, false));
            cups.add(new DrinkCup(175.0F, false));
            cups.add(new DrinkCup(200.0F, false));
            cups.add(new DrinkCup(300.0F, false));
            cups.add(new DrinkCup(400.0F, false));
            List userCustomCups = new ArrayList();
            // The saved list holds comma-separated ml values. An empty preference splits into one
            // empty string, which the emptiness check skips. Example: a saved value of 150.0,330.0
            // adds two custom cups.
            for (String volume : AppPrefs.getPrefs().getString("PREF_USER_CUSTOMIZE_CUPS_VOLUME", "").split(",")) {
                if (!TextUtils.isEmpty(volume)) {
                    userCustomCups.add(Float.valueOf(volume));
                }
            }
            for (Float customVolume : (List<Float>) userCustomCups) {
                cups.add(new DrinkCup(customVolume.floatValue(), true));
            }
            // Last cell opens the custom cup editor
            cups.add(new DrinkCup(0.0F, true));
            final View customizeCupView = findViewById(R.id.f1);
            final View confirmButton = findViewById(R.id.rd);
            final EditText customVolumeInput = (EditText) findViewById(R.id.h1);
            customVolumeInput.setOnFocusChangeListener(new CupFocusListener());
            ((TextView) findViewById(R.id.er)).setText(AppPrefs.getUnitName());
            final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rc);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getMainActivity(HomeFragment.this), 3));
            adapter = new CupAdapter();
            recyclerView.setAdapter(adapter);
            final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // The height is rows times height_view. Example: seven presets plus the add cell make
            // 8 cells, which fill 3 rows of 3 columns; any cells past the third row scroll within
            // that height.
            final float rows = cups.size() <= 6 ? 2 : 3;
            layoutParams.height = (int) (WaterApp.appContext.getResources().getDimension(R.dimen.height_view) * rows);
            recyclerView.requestLayout();
            // The grid clicks, the close button of the editor and the save button share the same
            // confirm row, editor view and input.
            adapter.clickListener = new CupSelectionListener(this, confirmButton, customizeCupView, customVolumeInput);
            findViewById(R.id.d3).setOnClickListener(new CancelClickListener());
            findViewById(R.id.mq).setOnClickListener(new ConfirmCupClickListener());
            findViewById(R.id.ey).setOnClickListener(new CustomCupEditListener(this, confirmButton, customizeCupView, customVolumeInput));
            findViewById(R.id.f2).setOnClickListener(new SaveCustomCupClickListener(this, customVolumeInput, recyclerView, confirmButton, customizeCupView));
            // An empty BitmapDrawable draws nothing, so the window background is blank and only
            // the layout's own background shows.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }

        /**
         * Static accessors for the nested listeners. Each setter returns the value it stored.
         */
        public static int getSelectedIndex(CupPickerDialog dialog) {
            return dialog.selectedIndex;
        }

        public static int setSelectedIndex(CupPickerDialog dialog, int selectedIndex) {
            dialog.selectedIndex = selectedIndex;
            return selectedIndex;
        }

        public static int setLastIndex(CupPickerDialog dialog, int lastIndex) {
            dialog.lastIndex = lastIndex;
            return lastIndex;
        }

        public static List getCups(CupPickerDialog dialog) {
            return dialog.cups;
        }

        public static int getLastIndex(CupPickerDialog dialog) {
            return dialog.lastIndex;
        }

        public static CupAdapter getCupAdapter(CupPickerDialog dialog) {
            return dialog.adapter;
        }

        class CupFocusListener implements View.OnFocusChangeListener {
            public CupFocusListener() {}

            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clearing FLAG_ALT_FOCUSABLE_IM when the input gains focus lets the dialog
                    // window use the soft keyboard for the volume input.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        }

        class ConfirmCupClickListener implements View.OnClickListener {
            public ConfirmCupClickListener() {}

            @Override
            public final void onClick(View v) {
                // With no cell chosen, the dialog just closes and the cup stays as it was.
                // Otherwise the cup's flag and amount go into preferences, and refreshCupViews
                // reads them back into currentCup.
                if (selectedIndex != -1) {
                    AppPrefs.setCustomCupSize(cups.get(selectedIndex).customized);
                    AppPrefs.setCupSize(cups.get(selectedIndex).mAmount);
                    refreshCupViews(HomeFragment.this);
                }
                dismiss();
            }
        }

        class CancelClickListener implements View.OnClickListener {
            public CancelClickListener() {}

            @Override
            public final void onClick(View v) {
                dismiss();
            }
        }

        /**
         * Shows the custom cup editor in place of the confirm row, with the keyboard, or hides it
         * and the keyboard again.
         */
        public final void showCustomCupEditor(boolean show, View confirmButton, View customizeCupView, EditText volumeInput) {
            customizeCupView.setVisibility(show ? View.VISIBLE : View.GONE);
            confirmButton.setVisibility(show ? View.GONE : View.VISIBLE);
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
                // The input is focused first, because showSoftInput opens the keyboard for the
                // focused view. SHOW_IMPLICIT asks for the keyboard without forcing it.
                volumeInput.requestFocus();
                inputManager.showSoftInput(volumeInput, InputMethodManager.SHOW_IMPLICIT);
            } else {
                inputManager.hideSoftInputFromWindow(volumeInput.getWindowToken(), 0);
            }
        }

        /**
         * Makes the cell at position the selection. The old and the new cell are redrawn, for
         * their drop and lift animations.
         */
        public final void selectCup(int position) {
            // Tapping the chosen cell again changes nothing, so its lift does not replay.
            if (position == selectedIndex) {
                return;
            }
            // Example: with cell 2 chosen, a tap on cell 4 sets lastIndex to 2 and selectedIndex
            // to 4, so cell 2 drops and cell 4 lifts. On the first choice lastIndex is -1, and
            // only the new cell is redrawn.
            lastIndex = selectedIndex;
            selectedIndex = position;
            if (lastIndex != -1) {
                adapter.notifyItemChanged(lastIndex);
            }
            adapter.notifyItemChanged(position);
        }

        /**
         * Grid clicks: the last (add) cell opens the custom cup editor, any other cell becomes the
         * selection.
         */
        class CupSelectionListener implements OnItemClickListener {
            public final CupPickerDialog dialog;
            public final View confirmButton;
            public final View customizeCupView;
            public final EditText volumeInput;

            public CupSelectionListener(CupPickerDialog dialog, View confirmButton, View customizeCupView, EditText volumeInput) {
                this.dialog = dialog;
                this.confirmButton = confirmButton;
                this.customizeCupView = customizeCupView;
                this.volumeInput = volumeInput;
            }

            @Override
            public final void onItemClick(View view, int position) {
                // The add cell is always the last one, so its position is size - 1, also after
                // custom cups have been inserted before it.
                if (position == dialog.cups.size() - 1) {
                    dialog.showCustomCupEditor(true, confirmButton, customizeCupView, volumeInput);
                } else {
                    dialog.selectCup(position);
                }
            }
        }

        /**
         * Closes the custom cup editor without saving.
         */
        class CustomCupEditListener implements View.OnClickListener {
            public final CupPickerDialog dialog;
            public final View confirmButton;
            public final View customizeCupView;
            public final EditText volumeInput;

            public CustomCupEditListener(CupPickerDialog dialog, View confirmButton, View customizeCupView, EditText volumeInput) {
                this.dialog = dialog;
                this.confirmButton = confirmButton;
                this.customizeCupView = customizeCupView;
                this.volumeInput = volumeInput;
            }

            @Override
            public final void onClick(View v) {
                dialog.showCustomCupEditor(false, confirmButton, customizeCupView, volumeInput);
            }
        }

        /**
         * Saves the typed volume (in the display unit) as a custom cup: it is appended in ml to
         * PREF_USER_CUSTOMIZE_CUPS_VOLUME, inserted before the add cell and selected. An empty,
         * unreadable or non-positive input (a cup of no volume: its rows divide 0 by 0) is refused
         * and the editor stays open.
         */
        class SaveCustomCupClickListener implements View.OnClickListener {
            public final CupPickerDialog dialog;
            public final EditText volumeInput;
            public final RecyclerView recyclerView;
            public final View confirmButton;
            public final View customizeCupView;

            public SaveCustomCupClickListener(CupPickerDialog dialog, EditText volumeInput, RecyclerView recyclerView, View confirmButton, View customizeCupView) {
                this.dialog = dialog;
                this.volumeInput = volumeInput;
                this.recyclerView = recyclerView;
                this.confirmButton = confirmButton;
                this.customizeCupView = customizeCupView;
            }

            @Override
            public final void onClick(View v) {
                float volume;
                try {
                    // trim lets surrounding spaces pass. Text that is not a number returns at once
                    // and leaves the editor open.
                    volume = Float.parseFloat(volumeInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // toDisplayUnit(1) is 1 ml in the display unit, so this turns the input into ml.
                float volumeMl = volume / AppPrefs.toDisplayUnit(1.0f);
                // The negated test also refuses NaN, which parseFloat accepts for the text NaN, as
                // well as zero and negative sizes.
                if (!(volumeMl > 0)) {
                    return;
                }
                String saved = AppPrefs.getPrefs().getString("PREF_USER_CUSTOMIZE_CUPS_VOLUME", "");
                // The volume is stored in ml, so the saved list stays the same when the display
                // unit changes. A new value is appended after a comma, or stands alone when
                // nothing is saved yet.
                AppPrefs.getPrefs().edit().putString("PREF_USER_CUSTOMIZE_CUPS_VOLUME", TextUtils.isEmpty(saved) ? String.valueOf(volumeMl) : saved + "," + volumeMl).apply();
                // The add cell is last, so inserting at its index puts the new cup just before it.
                // Example: with 8 cells the new cup goes to position 7 and the add cell moves to
                // 8.
                int position = dialog.cups.size() - 1;
                dialog.cups.add(position, new DrinkCup(volumeMl, true));
                dialog.adapter.notifyItemInserted(position);
                // The new cup becomes the selection, so confirm will use it without another tap.
                dialog.selectCup(position);
                recyclerView.scrollToPosition(position);
                // The input is cleared for the next use before the editor and the keyboard close.
                volumeInput.setText("");
                dialog.showCustomCupEditor(false, confirmButton, customizeCupView, volumeInput);
            }
        }

        /**
         * Binds each cup cell: a Lottie cup picture chosen by its kind and size, its volume label,
         * and the lift of the chosen cell. alphaAnimator and translateAnimator hold only the
         * animations started most recently.
         */
        class CupAdapter extends RecyclerView.Adapter {
            public ObjectAnimator alphaAnimator;
            public ObjectAnimator translateAnimator;
            public OnItemClickListener clickListener;

            public CupAdapter() {}

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CupViewHolder(LayoutInflater.from(getMainActivity(HomeFragment.this)).inflate(R.layout.item_cup, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                CupViewHolder cupViewHolder = (CupViewHolder) holder;
                // The add cell gets the add picture and the customize label and skips all
                // selection styling.
                if (position == cups.size() - 1) {
                    CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup_add", 2.0f, false);
                    cupViewHolder.volumeLabel.setText(HomeFragment.this.getString(R.string.customize));
                } else {
                    if (cups.get(position).customized) {
                        CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup0", 2.0f, false);
                    } else {
                        // Preset pictures are chosen by the rounded amount. 100, and any other
                        // size without its own picture, fall to cup100; custom cups use cup0.
                        switch (Math.round(cups.get(position).mAmount)) {
                            case 125:
                                CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup125", 2.0f, false);
                                break;
                            case 150:
                                CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup150", 2.0f, false);
                                break;
                            case 175:
                                CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup175", 2.0f, false);
                                break;
                            case 200:
                                CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup200", 2.0f, false);
                                break;
                            case 300:
                                CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup300", 2.0f, false);
                                break;
                            case 400:
                                CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup400", 2.0f, false);
                                break;
                            default:
                                CupAnimator.loadAnimation(cupViewHolder.cupAnimationView, "cup100", 2.0f, false);
                                break;
                        }
                    }
                    cupViewHolder.volumeLabel.setText(cups.get(position).getVolumeText());
                    // The chosen cell: its label is recoloured, its indicator shown, its picture
                    // lifted by toPixels(8), and its indicator faded and grown from 0 to 1, each
                    // over 300 ms.
                    if (position == selectedIndex) {
                        cupViewHolder.volumeLabel.setTextColor(HomeFragment.this.getResources().getColor(R.color.bf));
                        cupViewHolder.indicator.setVisibility(View.VISIBLE);
                        translateAnimator = ObjectAnimator.ofFloat(cupViewHolder.cupAnimationView, "translationY", 0, -ColorResolver.toPixels(8));
                        translateAnimator.setDuration(300).start();
                        alphaAnimator = ObjectAnimator.ofFloat(cupViewHolder.indicator, "alpha", 0, 1);
                        alphaAnimator.addUpdateListener(new CupClickListener(this, cupViewHolder));
                        alphaAnimator.setDuration(300).start();
                    } else if (position == lastIndex) {
                        translateAnimator = ObjectAnimator.ofFloat(cupViewHolder.cupAnimationView, "translationY", -ColorResolver.toPixels(8), 0);
                        translateAnimator.setDuration(300).start();
                        cupViewHolder.volumeLabel.setTextColor(HomeFragment.this.getResources().getColor(R.color.b3));
                        alphaAnimator = ObjectAnimator.ofFloat(cupViewHolder.indicator, "alpha", 1, 0);
                        alphaAnimator.setDuration(300).start();
                        cupViewHolder.cupAnimationView.clearAnimation();
                    } else {
                        // Any other cell: the indicator is hidden and shifted sideways by an
                        // amount fixed per cup size through toPixels. Custom cups take -0.5, and
                        // sizes without their own case take 0.
                        float translation;
                        ImageView indicatorView = cupViewHolder.indicator;
                        final DrinkCup selectionCup = cups.get(position);
                        if (selectionCup.customized) {
                            translation = -ColorResolver.toPixels(0.5f);
                        } else {
                            switch (Math.round(selectionCup.mAmount)) {
                                default:
                                    translation = ColorResolver.toPixels(0);
                                    break;
                                case 100:
                                    translation = ColorResolver.toPixels(0.5f);
                                    break;
                                case 200:
                                    translation = -ColorResolver.toPixels(2.5f);
                                    break;
                                case 300:
                                    translation = ColorResolver.toPixels(1.0f);
                                    break;
                                case 400:
                                    translation = ColorResolver.toPixels(0.5f);
                                    break;
                            }
                        }
                        indicatorView.setTranslationX(translation);
                        cupViewHolder.indicator.setVisibility(View.GONE);
                    }
                }
            }

            class CupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                public LottieAnimationView cupAnimationView;
                public ImageView indicator;
                public TextView volumeLabel;

                public CupViewHolder(View itemView) {
                    super(itemView);
                    itemView.findViewById(R.id.item_cup).setOnClickListener(this);
                    indicator = itemView.findViewById(R.id.i9);
                    volumeLabel = itemView.findViewById(R.id.es);
                    cupAnimationView = itemView.findViewById(R.id.cup_view);
                }

                @Override
                public final void onClick(View v) {
                    // getAdapterPosition is -1 while the cell has no current position, as during
                    // an update, and such clicks are dropped.
                    if (clickListener != null && getAdapterPosition() != -1) {
                        clickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            }

            /**
             * Runs with the indicator's fade-in and grows it in step with its alpha.
             */
            class CupClickListener implements ValueAnimator.AnimatorUpdateListener {
                public final CupViewHolder holder;

                public CupClickListener(CupAdapter adapter, CupViewHolder holder) {
                    this.holder = holder;
                }

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    // Both scales follow the fade's value, so the indicator grows from nothing to
                    // full size as it appears.
                    holder.indicator.setScaleX((Float) animation.getAnimatedValue());
                    holder.indicator.setScaleY((Float) animation.getAnimatedValue());
                }
            }

            @Override
            public final int getItemCount() {
                return cups.size();
            }
        }
    }

    /**
     * Edits one drink record: its share of the cup (a quarter, a half, three quarters or all) and
     * its time. The record in drinkRecords is changed in place on confirm, then passed to
     * DrinkRepository.updateRecord.
     */
    class EditDrinkDialog extends Dialog {
        public LottieAnimationView cupAnimation;
        public float currentAmount;
        /**
         * The working time of the edit. The time picker changes only this field, and confirm
         * copies it into the record.
         */
        public long cupTime;
        /**
         * Set by the option listeners to true when the new share is not smaller than the previous
         * one. highlightOption reads it to pick the direction of the cup animation.
         */
        public boolean customized;
        /**
         * The share picked last, starting at 1 for a full cup. The next option compares its own
         * share against it.
         */
        public float volumeRatio = 1;
        public DrinkCup cup;
        /**
         * True during onCreate, so the option checked there sets up the animation without playing
         * it.
         */
        public boolean firstLoad;
        /**
         * 1 to 4 for a quarter, a half, three quarters and full. It is 0 until an option is
         * checked, and confirm treats 0 as full.
         */
        public int volumeOption;
        public CountRecord record;
        /**
         * The position in drinkRecords, where the header row counts as 0.
         */
        public int recordIndex;
        public final HomeFragment owner;

        public EditDrinkDialog(HomeFragment owner, Context context, int index) {
            super(context);
            this.owner = owner;
            recordIndex = index;
        }

        /**
         * Static accessors for the nested listeners. Each setter returns the value it stored.
         */
        public static float setVolumeRatio(EditDrinkDialog dialog, float volumeRatio) {
            dialog.volumeRatio = volumeRatio;
            return volumeRatio;
        }

        public static int setVolumeOption(EditDrinkDialog dialog, int volumeOption) {
            dialog.volumeOption = volumeOption;
            return volumeOption;
        }

        public static long setCupTime(EditDrinkDialog dialog, long cupTime) {
            dialog.cupTime = cupTime;
            return cupTime;
        }

        public static boolean isCustomized(EditDrinkDialog dialog) {
            return dialog.customized;
        }

        public static boolean setCustomized(EditDrinkDialog dialog, boolean customized) {
            dialog.customized = customized;
            return customized;
        }

        public static float getVolumeRatio(EditDrinkDialog dialog) {
            return dialog.volumeRatio;
        }

        public static int getVolumeOption(EditDrinkDialog dialog) {
            return dialog.volumeOption;
        }

        public static LottieAnimationView getCupAnimation(EditDrinkDialog dialog) {
            return dialog.cupAnimation;
        }

        public static long getCupTime(EditDrinkDialog dialog) {
            return dialog.cupTime;
        }

        public static CountRecord getRecord(EditDrinkDialog dialog) {
            return dialog.record;
        }

        public static int getRecordIndex(EditDrinkDialog dialog) {
            return dialog.recordIndex;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_edit_drink);
            firstLoad = true;
            // The record object is the one held by the list, so changes made to it on confirm show
            // in the row as soon as that row is rebound.
            record = (CountRecord) getDrinkRecords(owner).get(recordIndex);
            cupTime = record.mTime;
            currentAmount = record.mAmount;
            cup = record.cup;
            cupAnimation = (LottieAnimationView) findViewById(R.id.cup_edit);
            CupAnimator.loadAnimation(cupAnimation, cup.getAnimationName(), 2.0f, false);
            float cupVolume = record.cup.mAmount;
            // The picture starts at the record's share of its cup. Example: 150 of a 200 cup shows
            // at 0.75.
            cupAnimation.setProgress(currentAmount / cup.mAmount);
            TextView quarterVolumeText = (TextView) findViewById(R.id.td);
            // Example: a 200 cup gives options of 50, 100, 150 and 200, each formatted by
            // AppPrefs.formatVolume.
            float quarterVolume = cupVolume / 4.0f;
            quarterVolumeText.setText(AppPrefs.formatVolume(quarterVolume, true));
            TextView halfVolumeText = (TextView) findViewById(R.id.te);
            float halfVolume = cupVolume / 2.0f;
            halfVolumeText.setText(AppPrefs.formatVolume(halfVolume, true));
            TextView threeQuarterVolumeText = (TextView) findViewById(R.id.tf);
            float threeQuarterVolume = quarterVolume * 3;
            threeQuarterVolumeText.setText(AppPrefs.formatVolume(threeQuarterVolume, true));
            ((TextView) findViewById(R.id.tg)).setText(AppPrefs.formatVolume(cupVolume, true));
            RadioButton quarterButton = (RadioButton) findViewById(R.id.t_);
            quarterButton.setOnCheckedChangeListener(new QuarterVolumeListener(this));
            RadioButton halfButton = (RadioButton) findViewById(R.id.ta);
            halfButton.setOnCheckedChangeListener(new HalfVolumeListener(this));
            RadioButton threeQuarterButton = (RadioButton) findViewById(R.id.tb);
            threeQuarterButton.setOnCheckedChangeListener(new ThreeQuarterVolumeListener(this));
            RadioButton fullButton = (RadioButton) findViewById(R.id.tc);
            fullButton.setOnCheckedChangeListener(new FullVolumeListener(this));
            findViewById(R.id.t6).setOnClickListener(new SaveEditClickListener(this, quarterButton, halfButton, threeQuarterButton, fullButton));
            findViewById(R.id.t7).setOnClickListener(new RemoveRecordClickListener(this, quarterButton, halfButton, threeQuarterButton, fullButton));
            findViewById(R.id.t8).setOnClickListener(new AddRecordClickListener(this, quarterButton, halfButton, threeQuarterButton, fullButton));
            findViewById(R.id.t9).setOnClickListener(new ChangeTimeClickListener(this, quarterButton, halfButton, threeQuarterButton, fullButton));
            // The comparison is exact, so only an amount equal to one of the shares checks that
            // option; any other amount, such as 120 of a 200 cup, checks full. Checking a button
            // runs its listener, which sets volumeRatio and volumeOption.
            if (quarterVolume == record.mAmount) {
                quarterButton.setChecked(true);
            } else if (halfVolume == record.mAmount) {
                halfButton.setChecked(true);
            } else if (threeQuarterVolume == record.mAmount) {
                threeQuarterButton.setChecked(true);
            } else {
                fullButton.setChecked(true);
            }
            final TextView timeText = findViewById(R.id.h4);
            final Button confirmButton = findViewById(R.id.mq);
            timeText.setText(DateUtils.formatTime(Long.valueOf(record.mTime)));
            timeText.setOnClickListener(new EditTimeClickListener(this, timeText, confirmButton));
            findViewById(R.id.d3).setOnClickListener(new DismissClickListener(this));
            // cupVolume is the full size of the record's own cup, so the saved shares are taken of
            // the same cup shown here.
            confirmButton.setOnClickListener(new ConfirmEditClickListener(this, cupVolume));
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }

        /**
         * Colours the checked option and its label apart from the other three, then sets the
         * direction of the cup picture: forward at speed 2 when customized is true, backward at -2
         * otherwise. Playback resumes only from the second call on, so the option checked in
         * onCreate does not animate.
         */
        public void highlightOption(EditDrinkDialog dialog, int quarterId, int quarterTextId, int halfId, int halfTextId, int threeQuarterId, int threeQuarterTextId, int fullId, int fullTextId) {
            ((RadioButton) dialog.findViewById(quarterId)).setTextColor(getMainActivity(dialog.owner).getResources().getColor(R.color.gz));
            ((TextView) dialog.findViewById(quarterTextId)).setTextColor(getMainActivity(dialog.owner).getResources().getColor(R.color.b3));
            ((RadioButton) dialog.findViewById(halfId)).setTextColor(getMainActivity(dialog.owner).getResources().getColor(R.color.b4));
            ((TextView) dialog.findViewById(halfTextId)).setTextColor(getMainActivity(dialog.owner).getResources().getColor(R.color.b4));
            ((RadioButton) dialog.findViewById(threeQuarterId)).setTextColor(getMainActivity(dialog.owner).getResources().getColor(R.color.b4));
            ((TextView) dialog.findViewById(threeQuarterTextId)).setTextColor(getMainActivity(dialog.owner).getResources().getColor(R.color.b4));
            ((RadioButton) dialog.findViewById(fullId)).setTextColor(getMainActivity(dialog.owner).getResources().getColor(R.color.b4));
            ((TextView) dialog.findViewById(fullTextId)).setTextColor(getMainActivity(dialog.owner).getResources().getColor(R.color.b4));
            dialog.cupAnimation.setSpeed(dialog.customized ? 2.0f : -2.0f);
            dialog.cupAnimation.addAnimatorUpdateListener(new AnimationEndListener(this, dialog));
            if (!firstLoad) {
                dialog.cupAnimation.resumeAnimation();
            }
            firstLoad = false;
        }

        class QuarterVolumeListener implements CompoundButton.OnCheckedChangeListener {
            public final EditDrinkDialog dialog;

            public QuarterVolumeListener(EditDrinkDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Example: going from full (1.0) to a quarter, 1.0 > 0.25 makes customized
                    // false and the cup plays backward; going from a quarter to a half, 0.25 > 0.5
                    // is false, so customized is true and it plays forward.
                    customized = !(volumeRatio > 0.25f);
                    volumeRatio = 0.25f;
                    // The checked option's ids come first, since highlightOption colours the first
                    // pair as chosen.
                    highlightOption(dialog, R.id.t_, R.id.td, R.id.ta, R.id.te, R.id.tb, R.id.tf, R.id.tc, R.id.tg);
                    volumeOption = 1;
                }
            }
        }

        class HalfVolumeListener implements CompoundButton.OnCheckedChangeListener {
            public final EditDrinkDialog dialog;

            public HalfVolumeListener(EditDrinkDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The same rule with 0.5: customized becomes true when the previous share was
                    // 0.5 or less.
                    customized = !(volumeRatio > 0.5f);
                    volumeRatio = 0.5f;
                    highlightOption(dialog, R.id.ta, R.id.te, R.id.t_, R.id.td, R.id.tb, R.id.tf, R.id.tc, R.id.tg);
                    volumeOption = 2;
                }
            }
        }

        class ThreeQuarterVolumeListener implements CompoundButton.OnCheckedChangeListener {
            public final EditDrinkDialog dialog;

            public ThreeQuarterVolumeListener(EditDrinkDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The same rule with 0.75: customized becomes true when the previous share was
                    // 0.75 or less.
                    customized = !(volumeRatio > 0.75f);
                    volumeRatio = 0.75f;
                    highlightOption(dialog, R.id.tb, R.id.tf, R.id.t_, R.id.td, R.id.ta, R.id.te, R.id.tc, R.id.tg);
                    volumeOption = 3;
                }
            }
        }

        class FullVolumeListener implements CompoundButton.OnCheckedChangeListener {
            public final EditDrinkDialog dialog;

            public FullVolumeListener(EditDrinkDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // No option sets a share above 1.0, so this test always yields true and
                    // choosing full always plays the cup forward.
                    customized = !(volumeRatio > 1.0f);
                    volumeRatio = 1.0f;
                    highlightOption(dialog, R.id.tc, R.id.tg, R.id.t_, R.id.td, R.id.ta, R.id.te, R.id.tb, R.id.tf);
                    volumeOption = 4;
                }
            }
        }

        /**
         * Rows t6 to t9: a tap anywhere on a row checks its option.
         */
        class OptionRowClickListener implements View.OnClickListener {
            public final RadioButton option;

            public OptionRowClickListener(RadioButton option) {
                this.option = option;
            }

            @Override
            public final void onClick(View v) {
                // Checking a RadioButton that is already checked fires no change, so a second tap
                // on the same row does nothing.
                option.setChecked(true);
            }
        }

        /**
         * Row t6: checks the quarter option.
         */
        class SaveEditClickListener extends OptionRowClickListener {
            public SaveEditClickListener(EditDrinkDialog dialog, RadioButton quarter, RadioButton half, RadioButton threeQuarter, RadioButton full) {
                super(quarter);
            }
        }

        /**
         * Row t7: checks the half option.
         */
        class RemoveRecordClickListener extends OptionRowClickListener {
            public RemoveRecordClickListener(EditDrinkDialog dialog, RadioButton quarter, RadioButton half, RadioButton threeQuarter, RadioButton full) {
                super(half);
            }
        }

        /**
         * Row t8: checks the three-quarter option.
         */
        class AddRecordClickListener extends OptionRowClickListener {
            public AddRecordClickListener(EditDrinkDialog dialog, RadioButton quarter, RadioButton half, RadioButton threeQuarter, RadioButton full) {
                super(threeQuarter);
            }
        }

        /**
         * Row t9: checks the full option.
         */
        class ChangeTimeClickListener extends OptionRowClickListener {
            public ChangeTimeClickListener(EditDrinkDialog dialog, RadioButton quarter, RadioButton half, RadioButton threeQuarter, RadioButton full) {
                super(full);
            }
        }

        /**
         * Opens a time picker at the record's time. The chosen hour and minute replace those of
         * the dialog's time (same day), which the time text then shows.
         */
        class EditTimeClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
            public final EditDrinkDialog dialog;
            public final TextView timeText;

            public EditTimeClickListener(EditDrinkDialog dialog, TextView timeText, Button confirmButton) {
                this.dialog = dialog;
                this.timeText = timeText;
            }

            @Override
            public final void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(getCupTime(dialog));
                // A 24-hour picker that opens at the hour and minute of the working time.
                new TimePickerDialog(getMainActivity(dialog.owner), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }

            @Override
            public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(getCupTime(dialog));
                // The date, seconds and milliseconds are kept from the working time. Example: a
                // drink at 08:15:30 set to 14:05 becomes 14:05:30 on the same day.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                setCupTime(dialog, calendar.getTimeInMillis());
                timeText.setText(DateUtils.formatTime(getCupTime(dialog)));
            }
        }

        /**
         * Saves the edit: the amount becomes the checked share of the cup and the time the chosen
         * one, in the database and in the list row; then the totals are redrawn.
         */
        class ConfirmEditClickListener implements View.OnClickListener {
            public final EditDrinkDialog dialog;
            public final float cupVolume;

            public ConfirmEditClickListener(EditDrinkDialog dialog, float cupVolume) {
                this.dialog = dialog;
                this.cupVolume = cupVolume;
            }

            @Override
            public final void onClick(View v) {
                CountRecord record = getRecord(dialog);
                // The time before the edit is kept and passed to updateRecord along with the
                // changed record.
                long oldTime = record.mTime;
                // The shares are computed as in onCreate, so the same option is checked when the
                // record is opened again.
                switch (getVolumeOption(dialog)) {
                    case 1:
                        record.mAmount = cupVolume / 4.0f;
                        break;
                    case 2:
                        record.mAmount = cupVolume / 2.0f;
                        break;
                    case 3:
                        record.mAmount = cupVolume / 4.0f * 3;
                        break;
                    default:
                        record.mAmount = cupVolume;
                        break;
                }
                record.mTime = getCupTime(dialog);
                DrinkRepository.getInstance().updateRecord(oldTime, record);
                // No payload is given, so the row's amount text switches with animation.
                getDrinkList(dialog.owner).getAdapter().notifyItemChanged(getRecordIndex(dialog));
                // The total text and the circle are redrawn at once from the edited list.
                dialog.owner.updateProgress(false);
                dialog.dismiss();
            }
        }

        class DismissClickListener implements View.OnClickListener {
            public final EditDrinkDialog dialog;

            public DismissClickListener(EditDrinkDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Binds the header row and the drink rows of drinkRecords. The header shows the next reminder
     * time or the turned-off text; each drink row shows a cup picture filled to the record's
     * share, its time and its amount.
     */
    class DrinkAdapter extends RecyclerView.Adapter {
        public final HomeFragment owner;
        /**
         * The cup of the row bound last, rewritten on every drink-row bind.
         */
        public DrinkCup lastCup;
        public OnItemClickListener listener;

        public DrinkAdapter(HomeFragment owner, HealthClickListener healthListener) {
            this.owner = owner;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DrinkViewHolder(LayoutInflater.from(getMainActivity(owner)).inflate(R.layout.item_drink, parent, false));
        }

        // Payload 1 swaps the amount text without animation; no payload or 0 animates it
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            DrinkViewHolder drinkViewHolder = (DrinkViewHolder) holder;
            if (position == 0) {
                drinkViewHolder.itemView.setClickable(false);
                // The left icon shows only when at least one drink row follows the header.
                drinkViewHolder.leftIcon.setVisibility(drinkRecords.size() == 1 ? View.INVISIBLE : View.VISIBLE);
                drinkViewHolder.rightIcon.setVisibility(View.INVISIBLE);
                drinkViewHolder.moreIcon.setVisibility(View.INVISIBLE);
                drinkViewHolder.emptyText.setVisibility(View.VISIBLE);
                // Reminder mode 300, or a next reminder more than 7 days away, shows the
                // turned-off text in place of a time.
                if (AppPrefs.getReminderMode() == 300 ||
                        DateUtils.daysBetween(System.currentTimeMillis(), drinkRecords.get(position).mTime) > 7) {
                    drinkViewHolder.timeText.setText(getMainActivity(owner).getString(R.string.turn_off));
                } else {
                    drinkViewHolder.timeText.setText(DateUtils.formatTime(drinkRecords.get(position).mTime, Locale.getDefault()));
                }
                drinkViewHolder.waterAnimation.setImageResource(R.drawable.ic_time);
            } else {
                lastCup = drinkRecords.get(position).cup;
                drinkViewHolder.itemView.setClickable(true);
                CupAnimator.loadAnimation(drinkViewHolder.waterAnimation, lastCup.getAnimationName(), 3.0f, false);
                // Example: 100 of a 200 cup plays the picture up to 0.5 and stops there.
                float progress = drinkRecords.get(position).mAmount / lastCup.mAmount;
                drinkViewHolder.waterAnimation.setMaxProgress(progress);
                drinkViewHolder.waterAnimation.playAnimation();
                // The last row hides its left icon, since no row follows it.
                drinkViewHolder.leftIcon.setVisibility(position != drinkRecords.size() - 1 ? View.VISIBLE : View.INVISIBLE);
                drinkViewHolder.rightIcon.setVisibility(View.VISIBLE);
                drinkViewHolder.moreIcon.setVisibility(View.VISIBLE);
                drinkViewHolder.emptyText.setVisibility(View.GONE);
                drinkViewHolder.timeText.setText(DateUtils.formatTime(drinkRecords.get(position).mTime, Locale.getDefault()));
            }
            // Only the first payload is read. Values other than 0 and 1 leave the amount text as
            // it is.
            if (!payloads.isEmpty()) {
                switch ((Integer) payloads.get(0)) {
                    case 0:
                        drinkViewHolder.volumeSwitcher.setText(drinkRecords.get(position).getAmountText());
                        return;
                    case 1:
                        drinkViewHolder.volumeSwitcher.setCurrentText(drinkRecords.get(position).getAmountText());
                        return;
                    default:
                        return;
                }
            }
            // A full bind without payload: the amount text switches with animation, as for payload
            // 0.
            drinkViewHolder.volumeSwitcher.setText(drinkRecords.get(position).getAmountText());
        }

        @Override
        public final int getItemCount() {
            return drinkRecords.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DrinkViewHolder drinkViewHolder = (DrinkViewHolder) holder;
        }

        class DrinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public LottieAnimationView waterAnimation;
            public TextView timeText;
            public TextSwitcher volumeSwitcher;
            public TextView emptyText;
            public ImageView leftIcon;
            public ImageView rightIcon;
            public ImageView moreIcon;

            public DrinkViewHolder(View itemView) {
                super(itemView);
                itemView.findViewById(R.id.ed).setOnClickListener(this);
                leftIcon = itemView.findViewById(R.id.g7);
                rightIcon = itemView.findViewById(R.id.g8);
                moreIcon = itemView.findViewById(R.id.dd);
                waterAnimation = itemView.findViewById(R.id.ic_drink);
                timeText = itemView.findViewById(R.id.g_);
                volumeSwitcher = itemView.findViewById(R.id.gx);
                volumeSwitcher.setFactory(new TextViewFactory(this, DrinkAdapter.this));
                emptyText = itemView.findViewById(R.id.fj);
            }

            @Override
            public final void onClick(View v) {
                // The same rule as in the cup cells: clicks made while the row has no position are
                // dropped.
                if (listener != null && getAdapterPosition() != -1) {
                    listener.onItemClick(itemView, getAdapterPosition());
                }
            }
        }

        /**
         * Makes the two amount texts of a row's TextSwitcher.
         */
        class TextViewFactory implements ViewSwitcher.ViewFactory {
            public TextViewFactory(DrinkViewHolder holder, DrinkAdapter adapter) {}

            @Override
            public final View makeView() {
                // setFactory calls this twice, once for each of the two views the TextSwitcher
                // flips between.
                TextView textView = new TextView(getMainActivity(owner));
                textView.setTextSize(16);
                textView.setTextColor(getMainActivity(owner).getResources().getColor(R.color.b3));
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                return textView;
            }
        }
    }

    /**
     * Fills the list from a repository load: the header row first, then the loaded records in the
     * order given.
     */
    class RecordsListener implements DrinkRepository.CountCallback {
        public final HomeFragment owner;

        public RecordsListener(HomeFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onCountLoaded(List<CountRecord> records) {
            // A result that arrives before the cup or the list exists is ignored.
            if (getCurrentCup(HomeFragment.this) == null || getDrinkList(HomeFragment.this) == null) {
                return;
            }
            drinkRecords.clear();
            drinkRecords.add(new CountRecord(DrinkReminderManager.getShownNextRemindTime(), getCurrentCup(HomeFragment.this).mAmount, getCurrentCup(HomeFragment.this).mAmount, getCurrentCup(HomeFragment.this).customized));
            drinkRecords.addAll(records);
            // Runs after the records are in place, so computeTotal sees them. The total is drawn
            // without animation, and the tip is reloaded.
            refreshAll(HomeFragment.this, false);
            if (getDrinkList(HomeFragment.this).getAdapter() != null) {
                getDrinkList(HomeFragment.this).getAdapter().notifyDataSetChanged();
            }
            // Marks the time of this load for the day check in onResume.
            lastDrinkTime = System.currentTimeMillis();
            // A pending scroll request here brings the list back to the top on the next handler
            // turn.
            if (HomeFragment.isPendingScroll(HomeFragment.this)) {
                HomeFragment.setPendingScroll(HomeFragment.this, false);
                getHandler(HomeFragment.this).post(new RefreshRunnable(this));
            }
        }

        class RefreshRunnable implements Runnable {
            public RefreshRunnable(RecordsListener listener) {
            }

            @Override
            public final void run() {
                getDrinkList(owner).scrollToPosition(0);
            }
        }
    }

    /**
     * Sets the tip under the circle from a record load: the start text when there are no records,
     * otherwise one of seven tips picked at random.
     */
    class HealthTipListener implements DrinkRepository.RecordsCallback {
        public HealthTipListener() {}

        @Override
        public final void onRecordsLoaded(List<DrinkRecord> records) {
            // The tip is set only while an activity is attached and isAdded() holds.
            if (getMainActivity(HomeFragment.this) == null || !isAdded()) {
                return;
            }
            if (records.size() == 0) {
                tipText.setText(getMainActivity(HomeFragment.this).getString(R.string.start_drink));
            } else {
                String healthTip;
                // nextInt(7) gives 0 to 6, one value per tip, each equally likely.
                switch (new Random().nextInt(7)) {
                    case 0:
                        healthTip = getMainActivity(HomeFragment.this).getString(R.string.health_content_1);
                        break;
                    case 1:
                        healthTip = getMainActivity(HomeFragment.this).getString(R.string.health_content_2);
                        break;
                    case 2:
                        healthTip = getMainActivity(HomeFragment.this).getString(R.string.health_content_3);
                        break;
                    case 3:
                        healthTip = getMainActivity(HomeFragment.this).getString(R.string.health_content_4);
                        break;
                    case 4:
                        healthTip = getMainActivity(HomeFragment.this).getString(R.string.health_content_5);
                        break;
                    case 5:
                        healthTip = getMainActivity(HomeFragment.this).getString(R.string.health_content_6);
                        break;
                    case 6:
                        healthTip = getMainActivity(HomeFragment.this).getString(R.string.health_content_7);
                        break;
                    default:
                        healthTip = getMainActivity(HomeFragment.this).getString(R.string.home_some_small);
                        break;
                }
                tipText.setText(healthTip);
            }
            // The tip view is made visible after its text is set.
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click callback shared by the cup grid and the drink list. Both view holders call it with
     * the clicked item view and only with a valid adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
