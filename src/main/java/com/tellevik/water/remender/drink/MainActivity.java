/*
 * Runs the main screen: three tabs in a ViewPager, the ad views, and the back-press flow. A back
 * press first returns to the first tab. From there it either finishes the task or, depending on an
 * open counter, launches the rating screen or shows a missed-reminder or exit dialog. The ad views
 * built in onCreate follow the lifecycle: c() in onResume, b() in onPause and a() in onDestroy.
 * The dialog banner lives in the static AdBannerFactory.dialogBanner and is cleared when this
 * activity is destroyed. The static helpers at the end give listener classes access to these
 * fields.
 */
package com.tellevik.water.remender.drink;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import support.flags.InitFlags;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lib.rate.RateDialogAct;

import app.drink.ui.screens.main.HomePagerAdapter;
import app.drink.prefs.AppPrefs;
import app.drink.ui.AdConfig;
import app.drink.ui.BackPressRunnable;
import app.drink.ui.DialogCancelListener;
import app.drink.ui.DialogConfirmListener;
import app.drink.ui.DismissClickListener;
import app.drink.ui.EnableFlagRunnable;
import app.drink.ui.ExitAdVisibilityListener;
import app.drink.ui.RateClickListener;
import app.drink.ui.SnackbarActionListener;
import app.drink.ui.ViewHolderVisibilityListener;
import app.drink.ui.ads.AdBannerFactory;
import app.drink.util.CupAnimator;
import app.rate.RateHelper;

import d.d.b.a.a.d_2;
import d.d.b.a.a.e_2;
import d.d.b.a.a.f_2;

public class MainActivity extends AppCompatActivity {
    /**
     * When true, the next back press on the first tab calls finishAffinity instead of showing
     * anything; it is set through setBackPressedOnce and reset here once used.
     */
    public boolean backPressedOnce = false;
    public ViewPager pager;
    public f_2 nativeAd;
    public f_2 exitAd;
    public AlertDialog exitDialog;
    public Dialog missedReminderDialog;

    @Override
    public void onBackPressed() {
        // Pressing back on any tab other than the first only switches to tab 0, so no counter is
        // touched and no dialog appears.
        if (pager != null && pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
            return;
        }
        if (backPressedOnce) {
            backPressedOnce = false;
            finishAffinity();
        } else {
            // The rating prompt logic runs only while "pref_rate_star" is false; afterwards the
            // flow goes straight to the exit dialogs.
            boolean isRated = RateHelper.prefs(this).getBoolean("pref_rate_star", false);
            boolean needShowExitDlg = false;

            if (!isRated) {
                int count = RateHelper.prefs(this).getInt("pref_rate_open", 0);
                boolean flagRateLate = RateHelper.prefs(this).getBoolean("pref_rate_late", false);
                // The stored counter stops growing at 20, but the checks below use count as it was
                // before this increment.
                if (count < 20) {
                    RateHelper.setOpenCount(this, count + 1);
                }

                boolean neverNotified = RateHelper.prefs(this).getBoolean("pref_rate_first", true);
                // The rating screen opens when count reads 2 on a first-time prompt, 4 after a
                // "late" choice, or 9. For example, with a fresh counter the third back press
                // reads 2. In every case the counter is then reset to 0, overwriting the +1 above,
                // so the cycle starts over.
                if (neverNotified && count == 2) {
                    // commit() writes synchronously, so the first-prompt flag is stored before the
                    // rating activity starts.
                    RateHelper.prefs(this).edit().putBoolean("pref_rate_first", false).commit();
                    needShowExitDlg = true;
                } else if (flagRateLate && count == 4) {
                    RateHelper.setLateFlag(this, false);
                    needShowExitDlg = true;
                } else if (count == 9) {
                    needShowExitDlg = true;
                }

                if (needShowExitDlg) {
                    RateHelper.setOpenCount(this, 0);
                    startActivity(new Intent(this, RateDialogAct.class));
                }
            }

            // When the rating screen was launched, this press shows no exit or missed-reminder
            // dialog.
            if (!needShowExitDlg) {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                boolean hasForcedStopped = AppPrefs.getPrefs().getBoolean("PREF_KEY_HAS_FORCED_STOPPED", false);
                // The forced-stop flag is set by WaterApp.checkUnlockState when a reminder time
                // passed. The dialog needs API 23 or higher because isIgnoringBatteryOptimizations
                // exists only from M on. It also needs the app not to be exempt from battery
                // optimization. Clearing the flag first makes the dialog appear once per flag.
                if (hasForcedStopped &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        null != powerManager &&
                        !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    AppPrefs.setForcedStop(false);
                    missedReminderDialog = CupAnimator.createDialog(this);
                    missedReminderDialog.setContentView(R.layout.dialog_missed_reminder);
                    missedReminderDialog.findViewById(R.id.close).setOnClickListener(new DismissClickListener(this));
                    missedReminderDialog.findViewById(R.id.grant).setOnClickListener(new RateClickListener(this));
                    missedReminderDialog.show();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.msg_exit_app);
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.dialog_exit_app, null);
                    LinearLayout llAdsContainer = view.findViewById(R.id.ll_ads_container_exit);
                    // exitAd is reused for every exit dialog, so it may still sit in an earlier
                    // dialog's container. A View can have only one parent, so that parent is
                    // emptied first. On any exception the dialog still shows, just without the ad.
                    if (exitAd != null) {
                        try {
                            if (null != exitAd.getParent()) {
                                ((ViewGroup) exitAd.getParent()).removeAllViews();
                            }
                            llAdsContainer.setVisibility(View.VISIBLE);
                            llAdsContainer.removeAllViews();
                            llAdsContainer.addView(exitAd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    builder.setView(view);
                    // Html.fromHtml turns the font tags into coloured spans for the two button
                    // labels.
                    String str = "<font color='#427d8e'>" + getString(R.string.ok) + "</font>";
                    Spanned spanOk = Html.fromHtml(str);
                    str = "<font color='#99354367'>" + getString(R.string.cancel) + "</font>";
                    Spanned spanCancel = Html.fromHtml(str);
                    builder.setPositiveButton(spanOk, new DialogConfirmListener(this));
                    builder.setNegativeButton(spanCancel, new DialogCancelListener(this));
                    // Kept in a field so listener classes can reach it through getExitDialog.
                    exitDialog = builder.create();
                    exitDialog.show();
                }

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CupAnimator.init();
        setContentView(R.layout.activity_main);
        HomePagerAdapter adapter = new HomePagerAdapter(this, getSupportFragmentManager());
        pager = findViewById(R.id.view_pager);
        // With three pages and an offscreen limit of 2, every page stays created whichever tab is
        // showing.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);

        // These calls require the adapter to supply at least three pages.
        tabLayout.getTabAt(0).setCustomView(R.layout.tab_item_main);
        tabLayout.getTabAt(1).setCustomView(R.layout.tab_item_history);
        tabLayout.getTabAt(2).setCustomView(R.layout.tab_item_setting);

        FloatingActionButton addDrinkButton = findViewById(R.id.fab);
        addDrinkButton.setOnClickListener(new SnackbarActionListener(this));
        nativeAd = AdBannerFactory.createBanner(this);
        // The exit ad is built only when AdConfig.enabled is true; otherwise exitAd stays null and
        // the exit dialog shows without it.
        if (AdConfig.enabled) {
            String adId = getString(R.string.banner_exit);
            exitAd = new f_2(this);
            exitAd.setAdSize(e_2.e);
            exitAd.setAdUnitId(adId);
            d_2 adRequest = new d_2.a_2().a();
            exitAd.a(adRequest);
            // The second setAdListener call replaces this one, so only ExitAdVisibilityListener
            // stays attached.
            exitAd.setAdListener(new ViewHolderVisibilityListener(exitAd));
            exitAd.setAdListener(new ExitAdVisibilityListener(this));
        }
        // The dialog banner is created whatever AdConfig.enabled says, and is published through
        // the static AdBannerFactory.dialogBanner for other code to show.
        String banId = getString(R.string.banner_dialog);
        f_2 ad = new f_2(this);
        ad.setAdSize(e_2.a);
        ad.setAdUnitId(banId);
        d_2 adRequest = new d_2.a_2().a();
        ad.a(adRequest);
        ad.setAdListener(new ViewHolderVisibilityListener(ad));
        AdBannerFactory.dialogBanner = ad;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending language change forces recreate so attachBaseContext rewraps the context with
        // the new locale. The flag is cleared first so the recreated activity does not loop, and
        // the ad resume calls are skipped for the instance being torn down.
        SharedPreferences preferences = WaterApp.appContext.getSharedPreferences("water_preference", Context.MODE_PRIVATE);
        boolean needRefreshOnResume = preferences.getBoolean("water_initialize_language", false);
        if (needRefreshOnResume) {
            InitFlags.setInitializeLanguage(false);
            recreate();
        } else {
            if (nativeAd != null) nativeAd.c();
            if (exitAd != null) exitAd.c();
            if (AdBannerFactory.dialogBanner != null) AdBannerFactory.dialogBanner.c();
            if (AppPrefs.isPendingShow()) {
                AppPrefs.setPendingShow(false);
                // A pending-show flag is consumed once and answered by posting EnableFlagRunnable
                // on the pager after 1000 ms.
                pager.postDelayed(new EnableFlagRunnable(this), 1000);
            }
        }
    }

    public final void postDelayedAction() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread with one, such as the main thread; BackPressRunnable runs 150 ms later.
        new Handler().postDelayed(new BackPressRunnable(this), 150);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's LocaleManager so this activity's resources use the
        // chosen language.
        super.attachBaseContext(WaterApp.baseHelper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.a();
        }
        if (exitAd != null) {
            exitAd.a();
        }
        // Besides the a() call, the static reference is cleared so it no longer holds a view made
        // with this activity's context.
        if (AdBannerFactory.dialogBanner != null) {
            AdBannerFactory.dialogBanner.a();
            AdBannerFactory.dialogBanner = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // When the activity is brought back with a new intent, it reruns CupAnimator.init and
        // returns to the first tab.
        if (newIntent != null) {
            CupAnimator.init();
            if (pager != null) {
                pager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nativeAd != null) nativeAd.b();
        if (exitAd != null) exitAd.b();
        if (AdBannerFactory.dialogBanner != null) AdBannerFactory.dialogBanner.b();
    }

    /**
     * Lets outside classes trigger the 150 ms delayed BackPressRunnable.
     */
    public static void postRecreate(MainActivity activity) {
        activity.postDelayedAction();
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setBackPressedOnce(MainActivity activity, boolean val) {
        activity.backPressedOnce = val;
        return val;
    }

    public static AlertDialog getExitDialog(MainActivity activity) {
        return activity.exitDialog;
    }

    public static f_2 getExitAd(MainActivity activity) {
        return activity.exitAd;
    }
}
