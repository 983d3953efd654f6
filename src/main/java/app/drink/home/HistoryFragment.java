/*
 * Shows a history screen of drink records: it loads records from DrinkRepository on the
 * repository's worker handler and keeps them in records. On the fragment's handler it then fills a
 * bar chart, a Sunday-first row of weekday icons, week and month averages, a goal percentage, a
 * message chosen from yesterday's goal ratio and a times-per-day count. selectedCalendar picks the
 * month or year on the chart, and earliestCalendar and latestCalendar, recomputed on each load,
 * bound the previous and next arrows. onAttach must run before onCreateView, which reads activity;
 * onCreateView registers a repository listener, a TIME_TICK receiver and a preference listener,
 * and onDestroyView removes them, while loads start at view creation, on a day change seen by a
 * time tick and on PREF_REFRESH_BAR.
 */
package app.drink.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.tellevik.water.remender.drink.MainActivity;
import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.mpchart.HistoryBarChart;

import app.chart.label.DateUtils;
import app.chart.label.HistoryXAxisRenderer;
import app.drink.prefs.AppPrefs;
import app.drink.ui.ads.AdBannerFactory;
import app.drink.util.CupAnimator;
import model.drink.CountRecord;
import model.drink.DrinkRecord;
import model.drink.DrinkRepository;
import app.drink.model.LoadDrinkRecordsTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Registered as a preference listener near the end of onCreateView and removed in onDestroyView,
 * so preference callbacks arrive while the view fields are set.
 */
public class HistoryFragment extends Fragment
  implements SharedPreferences.OnSharedPreferenceChangeListener
{

  /**
   * Day labels and icons use slots 0 to 6 starting from Sunday, matching Calendar.DAY_OF_WEEK
   * minus 1 (SUNDAY is 1), which updateWeekIcons uses as its index.
   */
  public TextView sunLabel;
  public TextView monLabel;
  public TextView tueLabel;
  public TextView wedLabel;
  public TextView thuLabel;
  public TextView friLabel;
  public TextView satLabel;

  /**
   * Wall-clock stamp of the last load trigger; TimeTickReceiver checks it with DateUtils.isToday
   * and, once it falls on an earlier day, resets it and reloads, so a day change causes one
   * reload, not one per minute.
   */
  public long lastTickMillis;
  public ScrollView scrollView;
  public HistoryBarChart chart;
  /**
   * Its field p decides the chart mode: updateChart, updateHeader and both arrow listeners take
   * the per-day month path when p is 5 and the per-month year path otherwise.
   */
  public d.c.a.a.d.h xAxis;
  public TextView titleText;
  public ImageView prevArrow;
  public ImageView nextArrow;
  public TextView messageText;
  public TextView countText;
  public ImageView sunIcon;
  public ImageView monIcon;
  public ImageView tueIcon;
  public ImageView wedIcon;
  public ImageView thuIcon;
  public ImageView friIcon;
  public ImageView satIcon;
  public TextView weekCountText;
  public TextView percentText;
  public TextView hintText;
  public Button weekButton;
  public Button monthButton;
  public ImageView giftImage;
  public TextView monthCountText;
    /**
     * Created in onCreateView and handed to GiftAdListener through GiftClickListener.getAd().
     */
    public d.d.b.a.a.i bannerAd;
  /**
   * Cleared by ScrollTouchListener when a drag reaches the bottom of scrollView.
   */
  public boolean scrollLocked;

  /**
   * Navigation bounds, reassigned as fresh instances on each completed load from the oldest record
   * and the later of today and the newest record; updateHeader and the arrow listeners read them,
   * so they stay null until the first load returns.
   */
  public Calendar earliestCalendar;
  /**
   * Set from the package's firstInstallTime; its distance to today caps the divisors in
   * updateStats, refreshCount and CountUpdateCallback, and in updateWeekIcons it decides where
   * this week's icons start.
   */
  public Calendar installCalendar;
  public Calendar latestCalendar;
  /**
   * The month or year on the chart; it starts at DateUtils.today() and is moved by the arrow and
   * mode listeners.
   */
  public Calendar selectedCalendar;

  /**
   * Replaced wholesale by each load callback (clear, then addAll) while the list object stays the
   * same; updateStats, updateWeekIcons and updateChart all scan it.
   */
  public final List<DrinkRecord> records = new ArrayList<>();
  public MainActivity activity;

  /**
   * Non-null while it sits in the repository's listeners list; onDestroyView removes it and sets
   * it back to null so the next onCreateView adds a new one.
   */
  public DrinkRepository.DataChangeListener dataListener;
    /**
     * One receiver instance for the fragment's life, registered in each onCreateView and
     * unregistered in each onDestroyView.
     */
    public BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

    /**
     * The no-argument constructor ties it to the looper of the thread that builds the fragment;
     * the load and count calls receive it to deliver their callbacks.
     */
    public Handler handler = new Handler();


  @Override
    public final void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a MainActivity or the cast throws ClassCastException; the stored reference
    // supplies resources, strings, receivers and the package manager.
    this.activity = (MainActivity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
    public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_history, null);

    sunLabel = root.findViewById(R.id.tv_sun);
    sunLabel.setText(CupAnimator.weekdayName(0, true));

    monLabel = root.findViewById(R.id.tv_mon);
    monLabel.setText(CupAnimator.weekdayName(1, true));

    tueLabel = root.findViewById(R.id.tv_tue);
    tueLabel.setText(CupAnimator.weekdayName(2, true));

    wedLabel = root.findViewById(R.id.tv_wed);
    wedLabel.setText(CupAnimator.weekdayName(3, true));

    thuLabel = root.findViewById(R.id.tv_thu);
    thuLabel.setText(CupAnimator.weekdayName(4, true));

    friLabel = root.findViewById(R.id.tv_fri);
    friLabel.setText(CupAnimator.weekdayName(5, true));

    satLabel = root.findViewById(R.id.tv_sat);
    satLabel.setText(CupAnimator.weekdayName(6, true));

    lastTickMillis = System.currentTimeMillis(); //get current milliseconds. it will be updated in timeTickReceiver

    selectedCalendar = Calendar.getInstance();
    // Starting on today makes the first chart show the current month; the placeholder data set
    // below is labelled with this month too.
    selectedCalendar.setTimeInMillis(DateUtils.today());

    installCalendar = Calendar.getInstance();
    long firstInstallTime;
    // If the package lookup fails the install time falls back to 0, the epoch, so daysBetween with
    // today is large and every divisor derived from it caps at 7 or 30.
    try {
      firstInstallTime = activity.getPackageManager()
        .getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
    } catch (PackageManager.NameNotFoundException ex) {
      ex.printStackTrace();
      firstInstallTime = 0L;
    }
    installCalendar.setTimeInMillis(firstInstallTime);
    scrollView = root.findViewById(R.id.k0);
    // The listener always returns false, so the ScrollView still handles every touch itself.
    scrollView.setOnTouchListener(new ScrollTouchListener(this));

    chart = root.findViewById(R.id.c6);
    titleText = root.findViewById(R.id.jz);
    messageText = root.findViewById(R.id.sh);

    ImageView icQuoteView = root.findViewById(R.id.sd);

    sunIcon = root.findViewById(R.id.bj);
    monIcon = root.findViewById(R.id.bk);
    tueIcon = root.findViewById(R.id.bl);
    wedIcon = root.findViewById(R.id.bm);
    thuIcon = root.findViewById(R.id.bn);
    friIcon = root.findViewById(R.id.bo);
    satIcon = root.findViewById(R.id.bp);

    weekCountText = root.findViewById(R.id.tr);
    monthCountText = root.findViewById(R.id.lz);
    percentText = root.findViewById(R.id.bb);
    countText = root.findViewById(R.id.gg);
    hintText = root.findViewById(R.id.co);
    ImageView icGraphView = root.findViewById(R.id.cn);

    prevArrow = root.findViewById(R.id.l4);
    nextArrow = root.findViewById(R.id.oz);
    // The arrows move selectedCalendar by one month or one year depending on the chart mode and
    // stop at earliestCalendar or latestCalendar.
    prevArrow.setOnClickListener(new PrevClickListener(this));
    nextArrow.setOnClickListener(new NextClickListener(this));
    // weekButton's handler, ModeClickListener, restyles both buttons, calls xAxis.a(5, true) and
    // redraws the header and chart from the records already loaded.
    weekButton = root.findViewById(R.id.lu);
    weekButton.setOnClickListener(new ModeClickListener(this));
    monthButton = root.findViewById(R.id.uc);
    monthButton.setOnClickListener(new TabSwitchListener(this));

    // The listener is added only once and removed in onDestroyView(), so inflating the view again
    // does not add a second copy to the repository list.
    if (dataListener == null) {
      dataListener = new DataChangeHandler(this);
      DrinkRepository.getInstance().listeners.add(dataListener);
    }

    // Registered here and unregistered in onDestroyView(); the two must stay paired or the
    // receiver outlives the view.
    activity.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

    // mock data
    d.c.a.a.c.d_2 barChart = chart;
    // Thirty-one zero entries at x 1 to 31 keep the chart drawable until the load started by
    // fetchRecords below returns and updateChart replaces the data.
    List<d.c.a.a.e.c_2> entries = new ArrayList<>();
    for (int i = 1; i < 32; i++)
      entries.add(new d.c.a.a.e.c_2(i, 0));

    List dataSets = new ArrayList<>();
    d.c.a.a.e.e dataSet = new d.c.a.a.e.b_2(
        entries, CupAnimator.monthName(selectedCalendar.get(Calendar.MONTH), false));

    dataSets.add(dataSet);

    // One color per entry; updateChart rebuilds the same per-entry fill in both of its branches.
    int[] colors = new int[entries.size()];
    for (int i = 0; i < entries.size(); i++)
      colors[i] =
        getResources().getColor(R.color.design_default_color_primary_dark);
    dataSet.a(colors);

    d.c.a.a.e.a_2 barData = new d.c.a.a.e.a_2(dataSets);
    barData.j = 0.7f;
    barChart.setData(barData);

    chart.getDescription().a = false;
    chart.setDrawGridBackground(false);
    chart.setDrawBarShadow(false);
    chart.getAxisRight().a = false;

    chart.setTouchEnabled(false);

    chart.setFitBars(true); // make the x-axis fit exactly all bars
    // The renderer gets the selected year and month here; updateChart sets them again on every
    // redraw, so the labels follow navigation.
    HistoryXAxisRenderer initialRenderer = chart.getHistoryBarChartRendererXAxis();
    initialRenderer.year = selectedCalendar.get(Calendar.YEAR);
    initialRenderer.month = selectedCalendar.get(Calendar.MONTH);

    // Both label sizes come from the same dimension resource R.dimen.dy, so the x and y labels
    // share one size.
    TypedValue xLabelTizeTypedValue = new TypedValue();
    activity.getResources().getValue(R.dimen.dy, xLabelTizeTypedValue, true);
    float xLabelSize = xLabelTizeTypedValue.getFloat();

    TypedValue yLabelTizeTypedValue = new TypedValue();
    activity.getResources().getValue(R.dimen.dy, yLabelTizeTypedValue, true);
    float yLabelSize = yLabelTizeTypedValue.getFloat();

    xAxis = chart.getXAxis();
    xAxis.u = true;
    xAxis.E = true;
    xAxis.H = 1f;
    xAxis.I = Math.abs(xAxis.G - 1f);
    xAxis.a(xLabelSize);
    xAxis.j_3 =
      activity.getResources().getColor(R.color.em);
    xAxis.f =
      activity.getResources().getColor(R.color.eq);

    xAxis.t = true;
    xAxis.b(xLabelSize);
    xAxis.h_3 = activity.getResources().getColor(R.color.ep);
    xAxis.N = d.c.a.a.d.h.a_2.BOTTOM;
    xAxis.a = true;
    xAxis.a(5, true);



    d.c.a.a.d.i leftAxis = chart.getAxisLeft();
    leftAxis.u = true;
    leftAxis.M = false;
    leftAxis.E = true;
    leftAxis.H = 0f;
    leftAxis.I = Math.abs(leftAxis.G - 0f);
    leftAxis.F = true;
    leftAxis.G = 120f;
    leftAxis.I = Math.abs(120f - leftAxis.H);
    leftAxis.a(yLabelSize);
    leftAxis.j_3 =
      activity.getResources().getColor(R.color.em);
    leftAxis.y =
      new DashPathEffect(new float[] { 7, 7 }, 0f);
    leftAxis.f = activity.getResources().getColor(R.color.eq);
    leftAxis.b(xLabelSize);
    leftAxis.h_3 = activity.getResources().getColor(R.color.ep);

    leftAxis.a(7, true);

    chart.getLegend().f = activity.getResources().getColor(R.color.eq);

    // Starts the first real load; its RefreshCallback replaces the placeholder data and fills the
    // text views and icons found above.
    fetchRecords();

    giftImage = root.findViewById(R.id.btn_gift);
    giftImage.setOnClickListener(new GiftClickListener(this));

    // The ad is built from the banner_full_gift string and gets an AdListener, a GiftClickListener
    // subclass like the one set on giftImage.
    bannerAd = AdBannerFactory.create(activity,
      getString(
        R.string.banner_full_gift));
    bannerAd.a(new AdListener(this));

    AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);

    return root;
  }

  @Override
    public final void onDestroyView() {
    super.onDestroyView();
    // Undoes each registration made in onCreateView: the preference listener, the repository
    // listener and the time-tick receiver.
    AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    DrinkRepository.getInstance().listeners.remove(dataListener);
    dataListener = null;
    //unregister TIME_TICK here;
    activity.unregisterReceiver(timeTickReceiver);
  }

  @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    // PREF_UNIT and PREF_CAPACITY only recompute the averages from records already in memory;
    // PREF_REFRESH_BAR reloads records, which also rebuilds the chart; other keys are ignored.
    switch (key) {
      case "PREF_UNIT":
      case "PREF_CAPACITY":
        updateStats();
        break;
      case "PREF_REFRESH_BAR":
        fetchRecords();
        break;
    }
  }

  /**
   * Posts a LoadDrinkRecordsTask to the repository's workerHandler, passing handler and a
   * RefreshCallback through which the loaded records come back.
   */
  public final void fetchRecords() {
    DrinkRepository repository = DrinkRepository.getInstance();
    repository.workerHandler.post(new LoadDrinkRecordsTask(repository, handler, new RefreshCallback(this)));
  }

  /**
   * Listens for ACTION_TIME_TICK, which the system sends once a minute.
   */
  class TimeTickReceiver extends BroadcastReceiver {

    public final HistoryFragment fragment;

    public TimeTickReceiver(HistoryFragment fragment){
      this.fragment = fragment;
    }

      @Override
      public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
          // Example: a stamp taken at 23:58 on one day; the first tick after midnight finds it is
          // not today, takes a new stamp and reloads, and later ticks that day do nothing.
          if (!DateUtils.isToday(fragment.lastTickMillis)) {
            fragment.lastTickMillis = System.currentTimeMillis();
            fragment.fetchRecords();
          }
        }
      }
  }

  /**
   * Full refresh path for a load: copy the records, recompute the bounds, pick the message, then
   * redraw header, chart, week icons and counts. It is built with this, so fragment and
   * HistoryFragment.this are the same object.
   */
  class RefreshCallback implements DrinkRepository.RecordsCallback {

    public final HistoryFragment fragment;

    public RefreshCallback(HistoryFragment fragment){
      this.fragment = fragment;
    }

      @Override
      public final void onRecordsLoaded(List<DrinkRecord> records_) {
        // Results arrive later through the handler, so they are dropped when the activity is gone
        // or isAdded() is false.
        if (HistoryFragment.this.activity != null && HistoryFragment.this.isAdded()) {
          fragment.records.clear();
          fragment.records.addAll(records_);

          // find the earliest and latest timeMillis to calculate `earliestCalendar` and `latestCalendar`
          fragment.earliestCalendar = Calendar.getInstance();
          fragment.latestCalendar = Calendar.getInstance();
          // With no records both bounds are today, so the arrows stop at the current month or
          // year.
          if (fragment.records.size() == 0) {
            fragment.earliestCalendar.setTimeInMillis(DateUtils.today());
            fragment.latestCalendar.setTimeInMillis(DateUtils.today());
          } else {
            // One pass finds the oldest and newest record; the >= and <= tests let a later record
            // with an equal time replace the earlier one.
            DrinkRecord dr = fragment.records.get(0);
            DrinkRecord lr = fragment.records.get(0);
            for (int i = 1; i < fragment.records.size(); i++) {
              if (dr.timeMillis >= fragment.records.get(i).timeMillis)
                dr = fragment.records.get(i);
              if (lr.timeMillis <= fragment.records.get(i).timeMillis)
                lr = fragment.records.get(i);
            }
            fragment.earliestCalendar.setTimeInMillis(dr.timeMillis);

            // never earlier than today
            fragment.latestCalendar.setTimeInMillis(
              DateUtils.today() > lr.timeMillis ?
                DateUtils.today() : lr.timeMillis);
          }

          // used to find yesterday percent and quote
          float percentOfYesterdayDrink = 0;
          // Yesterday is now minus one day, and isSameDay then matches any record on that date; if
          // several match, the last in list order wins, and its ratio is capped at 1.
          int daysOffset = 1;
          Calendar yesterdayCalendar = Calendar.getInstance();
          yesterdayCalendar.add(Calendar.DATE, -daysOffset);
          for (int i = 0; i < fragment.records.size(); i++) {
            if (DateUtils.isSameDay(yesterdayCalendar.getTimeInMillis(),
              fragment.records.get(i).timeMillis)) {
              percentOfYesterdayDrink = fragment.records.get(i).amount
                / fragment.records.get(i).goal;
              percentOfYesterdayDrink = percentOfYesterdayDrink >= 1
                ? 1
                : percentOfYesterdayDrink;
            }
          }

          Random random = new Random();
          String message;
          // Three bands pick the message, each with a random one of three choices per load: below
          // 0.6 (including no record for yesterday), 0.6 up to 0.8, and 0.8 or more. Example: a
          // ratio of 0.75 lands in the middle band, where cases 0 and 1 print the amount as 75%.
          if (percentOfYesterdayDrink >= 0.6f) {
            if (percentOfYesterdayDrink >= 0.6f && percentOfYesterdayDrink < 0.8f) /*60% to 79%*/ {
              switch (random.nextInt(3)) {
                case 0:
                  message =
                    fragment.activity.getString(R.string.the_amount)
                      + " "
                      + Math.round(percentOfYesterdayDrink * 100)
                      + "%. "
                      + fragment.activity.getString(R.string.keep_up);
                  break;
                case 1:
                  message =
                    fragment.activity.getString(R.string.the_amount)
                      + " "
                      + Math.round(percentOfYesterdayDrink * 100)
                      + "%. "
                      + fragment.activity.getString(R.string.good_job);
                  break;
                default:
                  message = fragment.activity.getString(R.string.i1);
                  break;
              }
            } else /*>= 80%*/ {
              switch (random.nextInt(3)) {
                case 0:
                  message =
                    fragment.activity.getString(R.string.the_amount)
                      + " "
                      + Math.round(percentOfYesterdayDrink * 100)
                      + "%. "
                      + fragment.activity.getString(R.string.goal_achieved);
                  break;
                case 1:
                  message =
                    fragment.activity.getString(R.string.the_amount)
                      + " "
                      + Math.round(percentOfYesterdayDrink * 100)
                      + "%. "
                      + fragment.activity.getString(R.string.proud_of_you);
                  break;
                default:
                  message =
                    fragment.activity.getString(R.string.the_amount)
                      + " "
                      + Math.round(percentOfYesterdayDrink * 100)
                      + "%. "
                      + fragment.activity.getString(R.string.excellent);
                  break;
              }
            }
          } else {

            switch (random.nextInt(3)) {
              case 0:
                message = fragment.activity.getString(R.string.hw);
                break;
              case 1:
                message = fragment.activity.getString(R.string.hx);
                break;
              default:
                message = fragment.activity.getString(R.string.hy);
                break;
            }
          }

          fragment.messageText.setText(message);


          // These run after the bounds are set because updateHeader reads earliestCalendar and
          // latestCalendar; refreshCount also calls updateStats.
          updateHeader(fragment);
          updateChart(fragment);
          fragment.updateWeekIcons();

          refreshCount(fragment);
      }
    }
  }

  /**
   * Sets countText to entries per day over the last min(days since install, 7) days. With zero
   * days it writes 0 at once; otherwise it asks for counts from that many days before today up to
   * today, and CountUpdateCallback writes the result via handler. Example: an install 3 days ago
   * gives a window starting 3 days before today.
   */
  public static void refreshCount(HistoryFragment history) {
    history.updateStats();

    int days =
      DateUtils.daysBetween(history.installCalendar.getTimeInMillis(),
        DateUtils.today()) < 7 ? DateUtils.daysBetween(
        history.installCalendar.getTimeInMillis(), DateUtils.today()) : 7;
    if (days == 0) {
        history.countText.setText(
        new StringBuilder("0 ")
          .append(history.activity.getString(R.string.times_day))
            .append(" / ")
          .append(history.activity.getString(R.string.st_day))
          .toString());
      } else {
      Calendar today = Calendar.getInstance();
      today.setTimeInMillis(DateUtils.today());
        today.add(Calendar.DATE, -days);

      DrinkRepository.getInstance()
        .countRecordsAsync(today.getTimeInMillis(),
          DateUtils.today(),
          new CountUpdateCallback(history),
          history.handler);
    }
  }

  /**
   * Static, so it holds only the fragment passed in. It recomputes the same capped day count
   * instead of receiving it and writes the ceiling of records per day: 10 count records over 3
   * days gives ceil(3.33) = 4.
   */
  static class CountUpdateCallback implements DrinkRepository.CountCallback {

      public final HistoryFragment fragment;

    public CountUpdateCallback(HistoryFragment fragment){
      this.fragment = fragment;
    }

          @Override
          public final void onCountLoaded(List<CountRecord> countRecords) {

            int days;

              float result = countRecords.size();

              days =
                      (DateUtils.daysBetween(
                              fragment.installCalendar.getTimeInMillis(),
            DateUtils.today()) < 7 ?
            DateUtils.daysBetween(fragment.installCalendar
              .getTimeInMillis(),
            DateUtils.today()) : 7);


            fragment.countText.setText(
              (int) Math.ceil(result / days)
                + " "
                + fragment.activity.getString(R.string.times_day)
                + " / "
                + fragment.activity.getString(R.string.st_day));

          }
        }

  /**
   * Colors this week's icons for days before today: a slot gets the completed icon when its capped
   * ratio is above 0.6 and the incompleted one otherwise, while today and later days keep the
   * neutral e6 icon. Records on the same weekday overwrite one another in list order.
   */
  public final void updateWeekIcons() {
    Calendar todayCal = Calendar.getInstance();
    todayCal.setTimeInMillis(DateUtils.nowMillis());
    int today = todayCal.get(Calendar.DAY_OF_WEEK);

    // All three calendars count weeks from Sunday, the first slot below; the same week number
    // counts only less than 7 days from today, so other years' weeks are left out.
    todayCal.setFirstDayOfWeek(Calendar.SUNDAY);
    installCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
    Calendar recordCal = Calendar.getInstance();
    recordCal.setFirstDayOfWeek(Calendar.SUNDAY);
    float[] temp = new float[7];
    for (int i = 0; i < 7; i++) {
      temp[i] = 0.0f;
    }
    for (int i = 0; i < records.size(); i++) {
      recordCal.setTimeInMillis(records.get(i).timeMillis);
      if (todayCal.get(Calendar.WEEK_OF_YEAR) == recordCal.get(Calendar.WEEK_OF_YEAR)
          && Math.abs(DateUtils.daysBetween(recordCal.getTimeInMillis(),
              todayCal.getTimeInMillis())) < 7) {
        float amount = records.get(i).amount / records.get(i).goal;
        temp[recordCal.get(Calendar.DAY_OF_WEEK) - 1] = amount >= 1 ? 1 : amount;
      }
    }

    sunIcon.setImageResource(R.drawable.e6);
    monIcon.setImageResource(R.drawable.e6);
    tueIcon.setImageResource(R.drawable.e6);
    wedIcon.setImageResource(R.drawable.e6);
    thuIcon.setImageResource(R.drawable.e6);
    friIcon.setImageResource(R.drawable.e6);
    satIcon.setImageResource(R.drawable.e6);

    // The start slot is the install weekday if the install falls within this week, else Sunday.
    // Example: on a Wednesday (DAY_OF_WEEK 4) after a Monday install in the same week, the loop
    // runs i = 1 to 2, Monday and Tuesday, and Sunday stays neutral.
    int i =
      installCalendar.get(Calendar.WEEK_OF_YEAR) == todayCal.get(Calendar.WEEK_OF_YEAR)
        && Math.abs(DateUtils.daysBetween(installCalendar.getTimeInMillis(),
            todayCal.getTimeInMillis())) < 7 ?
        installCalendar.get(Calendar.DAY_OF_WEEK) - 1 : 0;
    for (; i < today - 1; i++) {
      switch (i) {
        case 0:
          sunIcon.setImageResource(
            (temp[i] > 0.6f)
              ? R.drawable.ic_completed_day
              : R.drawable.ic_incompleted_day);
          break;
        case 1:
          monIcon.setImageResource(
            (temp[i] > 0.6f)
              ? R.drawable.ic_completed_day
              :R.drawable.ic_incompleted_day);
          break;
        case 2:
          tueIcon.setImageResource(
            (temp[i] > 0.6f)
              ? R.drawable.ic_completed_day
              :R.drawable.ic_incompleted_day);
          break;
        case 3:
          wedIcon.setImageResource(
            (temp[i] > 0.6f)
              ? R.drawable.ic_completed_day
              :R.drawable.ic_incompleted_day);
          break;
        case 4:
          thuIcon.setImageResource(
            (temp[i] > 0.6f)
              ? R.drawable.ic_completed_day
              :R.drawable.ic_incompleted_day);
          break;
        case 5:
          friIcon.setImageResource(
            (temp[i] > 0.6f)
              ? R.drawable.ic_completed_day
              :R.drawable.ic_incompleted_day);
          break;
        case 6:
          satIcon.setImageResource(
            (temp[i] > 0.6f)
              ? R.drawable.ic_completed_day
              :R.drawable.ic_incompleted_day);
          break;
        default:
          break;
      }
    }
  }


  /**
   * Fills the week and month averages and the goal percentage from records. Week sums take records
   * from 7 days before DateUtils.today() up to but not including it; month sums use 30 days.
   * Divisors are the days since install capped at 7 and 30; with zero days all three fields show 0
   * rather than dividing by zero.
   */
  public final void updateStats() {
    float[] week = new float[7];// means per 7 days
    for (int i = 0; i < 7; i++) {
      week[i] = 0.0f;
    }
    Calendar weekCal = Calendar.getInstance();
    weekCal.setTimeInMillis(DateUtils.today());
    weekCal.add(Calendar.DATE, -7);
    Calendar lastMonthCal = Calendar.getInstance();
    lastMonthCal.setTimeInMillis(DateUtils.today());
    lastMonthCal.add(Calendar.DATE, -30);
    Calendar recordCal = Calendar.getInstance();
    float avrAmountPerWeek = 0.0f;
    float avrAmountPerMonth = 0.0f;
    int index = 0;
    for (int i = 0; i < records.size(); i++) {
      recordCal.setTimeInMillis(records.get(i).timeMillis);

      if ((recordCal.getTimeInMillis() >= weekCal.getTimeInMillis())
          && (recordCal.getTimeInMillis() < DateUtils.today())) {
        float amount = records.get(i).amount;
        float capacity = records.get(i).goal;
        // Each amount goes through toDisplayUnit and is rounded per record, which is why a
        // PREF_UNIT change only needs this method to rerun.
        avrAmountPerWeek += Math.round(AppPrefs.toDisplayUnit(amount));
        // week holds capped ratios in the order matching records appear, not by weekday; the index
        // stops at 6, so an eighth matching record overwrites the last slot.
        index = index > 6 ? 6 : index;
        week[index] = amount / capacity < 1 ? amount / capacity : 1;
        index++;
      }
      if ((recordCal.getTimeInMillis() >= lastMonthCal.getTimeInMillis())
          && (recordCal.getTimeInMillis() < DateUtils.today())) {
        avrAmountPerMonth += Math.round(AppPrefs.toDisplayUnit(records.get(i).amount));
      }
    }
    int days = 7;
    int months = 30;
    days = DateUtils.daysBetween(installCalendar.getTimeInMillis(), DateUtils.today()) >= 7
        ? 7
        : DateUtils.daysBetween(installCalendar.getTimeInMillis(), DateUtils.today());
    months = DateUtils.daysBetween(installCalendar.getTimeInMillis(), DateUtils.today()) >= 30
        ? 30
        : DateUtils.daysBetween(installCalendar.getTimeInMillis(), DateUtils.today());
    if (days == 0) {
      weekCountText.setText(new StringBuilder("0 ")
          .append(AppPrefs.getUnitName())
          .append(" / ")
          .append(activity.getString(R.string.st_day))
          .toString());

      monthCountText.setText(new StringBuilder("0 ")
          .append(AppPrefs.getUnitName())
          .append(" / ")
          .append(activity.getString(R.string.st_day))
          .toString());
      percentText.setText("0 %");
    } else {
        weekCountText.setText(Math.round(avrAmountPerWeek / (float) days)
          + " "
          + AppPrefs.getUnitName()
          + " / "
          + activity.getString(R.string.st_day));

        monthCountText.setText(Math.round(avrAmountPerMonth / (float) months)
          + " "
          + AppPrefs.getUnitName()
          + " / "
          + activity.getString(R.string.st_day));
      float temp = 0;
      for (int i = 0; i < 7; i++) {
        temp += week[i];
      }
        // Example: installed 3 days ago with week ratios 1, 1 and 0.5 gives round(100 × 2.5 / 3) =
        // 83, formatted through R.string.af.
        percentText.setText(activity.getString(R.string.af,
          Math.round(100 * temp / (float) days)));
    }
    hintText.setText(activity.getString(R.string.ht));
  }

    /**
     * On a drag it clears scrollLocked once the ScrollView is at its bottom, where scrollY equals
     * the child's measured height minus the view height: a 2000 px child in an 800 px view unlocks
     * at scrollY 1200. Returning false leaves the scrolling itself to the ScrollView.
     */
    class ScrollTouchListener implements View.OnTouchListener {

      public final HistoryFragment fragment;

      public ScrollTouchListener(HistoryFragment fragment){
        this.fragment = fragment;
      }

      @Override
      public final boolean onTouch(View view, MotionEvent motionEvent) {
          if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
              View view1 = fragment.scrollView.getChildAt(0);
          if (view1 != null
                  && fragment.scrollLocked
                  && fragment.scrollView.getScrollY() ==
                  (view1.getMeasuredHeight() - fragment.scrollView.getHeight())) {
                  fragment.scrollLocked = false;
          }
        }
        return false;
      }
    }

  /**
   * Rebuilds the bar data from records for the selected month (when p is 5) or the selected year,
   * then restarts the chart drawing; it reads selectedCalendar and leaves the bounds alone.
   */
  public static void updateChart(HistoryFragment history) {
    if (history.xAxis.p == 5) {
      // monthly version: one bar per day
      Calendar startCal = Calendar.getInstance();//first day of month
      startCal.set(history.selectedCalendar.get(Calendar.YEAR),
          history.selectedCalendar.get(Calendar.MONTH), 1, 0, 0, 0);
      startCal.set(Calendar.MILLISECOND, 0);

      Calendar endCal = Calendar.getInstance();//first day of next month
      endCal.set(history.selectedCalendar.get(Calendar.YEAR),
          history.selectedCalendar.get(Calendar.MONTH), 1, 0, 0, 0);
      endCal.set(Calendar.MILLISECOND, 0);
      endCal.add(Calendar.MONTH, 1);

      // The window always spans 31 days: for a 28-day February, end moves from March 1 to March 4,
      // so March 1 to 3 fill slots 29 to 31.
      endCal.add(Calendar.DATE, 31 - startCal.getActualMaximum(Calendar.DAY_OF_MONTH));

      List<d.c.a.a.e.c_2> entries = new ArrayList<>();
      float[] bars = new float[32];

      for (int i = 0; i <= 31; ++i) {
        entries.add(new d.c.a.a.e.c_2(i, 0));
        bars[i] = 0;
      }

      Calendar calendar = Calendar.getInstance();

      for (int i = 0; i < history.records.size(); i++) {
        // Adding one second before reading the day moves a record stamped within a second of
        // midnight into the next day.
        calendar.setTimeInMillis(
          history.records.get(i).timeMillis + 1000);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if ((calendar.getTimeInMillis() >= startCal.getTimeInMillis())
          && (calendar.getTimeInMillis() < endCal.getTimeInMillis())) {
          if (DateUtils.isSameMonth(calendar.getTimeInMillis(),
              startCal.getTimeInMillis())) {
            if (history.records.get(i).amount
              / history.records.get(i).goal < 1) {
              bars[day] = history.records.get(i).amount
                / history.records.get(i).goal;
            } else {
              bars[day] = 1;
            }
          } else {
            // Records in the spill-over days of the next month go after this month's last day:
            // March 2 after a 28-day February lands in slot 28 + 2 = 30.
            if (history.records.get(i).amount
              / history.records.get(i).goal < 1) {
              bars[startCal
                .getActualMaximum(Calendar.DAY_OF_MONTH) + day] =
                history.records.get(i).amount
                  / history.records.get(i).goal;
            } else {
              bars[startCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                + day] = 1;
            }
          }
        }
      }

      // Slot 0 stays zero; bars are ratios capped at 1 and shown as 0 to 100, and from 0.8 upward
      // they carry the ic_day_completed drawable.
      for (int i = 1; i <= 31; i++) {
        entries.set(i, bars[i] >= 0.8f
          ? new d.c.a.a.e.c_2(i, bars[i] * 100,
              VectorDrawableCompat.create(
                  history.activity.getResources(), R.drawable.ic_day_completed, null))
          : new d.c.a.a.e.c_2(i, bars[i] * 100));
      }

      // create a data set and bind it to the chart
      List dataSets = new ArrayList<>();
      d.c.a.a.e.e dataSet = new d.c.a.a.e.b_2(
        entries, CupAnimator.monthName(history.selectedCalendar.get(Calendar.MONTH), false));
      int[] colors = new int[entries.size()];
      for (int i = 0; i < entries.size(); i++)
        colors[i] =
          history.activity.getResources().getColor(R.color.bar_chart);
      dataSet.a(colors);
      dataSets.add(dataSet);
      d.c.a.a.e.a_2 barData = new d.c.a.a.e.a_2(dataSets);
      barData.j = 0.7f;
      history.chart.setData(barData);

      HistoryXAxisRenderer rendererXAxis =
          history.chart.getHistoryBarChartRendererXAxis();
      rendererXAxis.year = history.selectedCalendar.get(Calendar.YEAR);
      rendererXAxis.month = history.selectedCalendar.get(Calendar.MONTH);

      history.chart.a(500);
      history.chart.invalidate();
    } else {
      //XAxis 12 labels Jan~Dec yearly version

      // get actual starting date for this month
      Calendar cal = Calendar.getInstance();
      // Only the year of cal is used, through isSameYear, so its time-of-day fields, left from
      // now, do not matter.
      cal.set(history.selectedCalendar.get(Calendar.YEAR),
          history.selectedCalendar.get(Calendar.MONTH), 1);

      ArrayList<d.c.a.a.e.c_2> entries = new ArrayList<>();
      float[] bars = new float[13];

      for (int i = 0; i < 13; ++i) {
        entries.add(new d.c.a.a.e.c_2(i, 0));
        bars[i] = 0;
      }

      Calendar calendar = Calendar.getInstance();

      for (int i = 0; i < history.records.size(); i++) {
        calendar.setTimeInMillis(history.records.get(i).timeMillis);
        int month = calendar.get(Calendar.MONTH) + 1;
        if (DateUtils.isSameYear(calendar.getTimeInMillis(), cal.getTimeInMillis())) {
          if (history.records.get(i).amount
            / history.records.get(i).goal < 1) {
            // Each record adds its capped ratio to its month, so a month's total grows by at most
            // one per record.
            bars[month] += history.records.get(i).amount
              / history.records.get(i).goal;
          } else {
            bars[month] += 1;
          }
        }
      }

      // Example: 15 full days in a 30-day April sum to 15, which divides to 0.5 and draws a bar of
      // 50; slot 0 is never filled.
      for (int i = 1; i < 13; i++) {
        // Each month's summed fractions are divided by that month's day count, and any result of 1
        // or more is shown as 1.
        bars[i] = bars[i] / DateUtils
          .daysInMonth(history.selectedCalendar.get(Calendar.YEAR), i) < 1
                  ? bars[i]
                  / DateUtils.daysInMonth(
                      history.selectedCalendar.get(Calendar.YEAR), i)
                  : 1;
        entries.set(i, bars[i] >= 0.8f
          ? new d.c.a.a.e.c_2(i, bars[i] * 100,
              VectorDrawableCompat.create(history.getResources(),
                  R.drawable.ic_day_completed, null))
          : new d.c.a.a.e.c_2(i, bars[i] * 100));
      }

      // create a data set and bind it to the chart
      List dataSets = new ArrayList<>();
      // The year data set gets an empty label, while the month branch labels it with the month
      // name.
      d.c.a.a.e.e dataSet = new d.c.a.a.e.b_2(entries, "");
      int[] colors = new int[entries.size()];
      for (int i = 0; i < entries.size(); i++)
        colors[i] = history.getResources().getColor(R.color.bar_chart);
      dataSet.a(colors);
      dataSets.add(dataSet);
      d.c.a.a.e.a_2 barData = new d.c.a.a.e.a_2(dataSets);
      barData.j = 0.7f;
      history.chart.setData(barData);

      HistoryXAxisRenderer rendererXAxis =
          history.chart.getHistoryBarChartRendererXAxis();
      rendererXAxis.year = history.selectedCalendar.get(Calendar.YEAR);
      rendererXAxis.month = history.selectedCalendar.get(Calendar.MONTH);
      history.chart.a(500);
      history.chart.invalidate();
    }
  }


    /**
     * Restyles both buttons, then keeps the selected month inside the data: in latestCalendar's
     * year it moves to latestCalendar's month, otherwise in earliestCalendar's year to that month,
     * otherwise it stays. It then calls xAxis.a(5, true) and redraws without reloading.
     */
    class ModeClickListener implements View.OnClickListener {

    public final HistoryFragment fragment;

      public ModeClickListener(HistoryFragment historyFragment){
        fragment = historyFragment;
      }

    @Override
    public final void onClick(View v) {
        fragment.weekButton.setTextColor(fragment.activity.getResources().getColor(R.color.ee));
        fragment.weekButton.setBackgroundResource(R.drawable.ax);
        fragment.monthButton.setTextColor(fragment.activity.getResources().getColor(R.color.gz));
        fragment.monthButton.setBackgroundResource(R.drawable.aw);
      if (fragment.selectedCalendar.get(Calendar.YEAR) == fragment.latestCalendar.get(Calendar.YEAR)) {
        fragment.selectedCalendar.set(Calendar.MONTH,
          fragment.latestCalendar.get(Calendar.MONTH));
      } else if (fragment.selectedCalendar.get(Calendar.YEAR)
        == fragment.earliestCalendar.get(Calendar.YEAR)) {
        fragment.selectedCalendar.set(Calendar.MONTH,
          fragment.earliestCalendar.get(Calendar.MONTH));
      }
      fragment.xAxis.a(5, true);
      updateHeader(fragment);
        updateChart(fragment);
    }
  }

    /**
     * In month mode it steps one month back unless selectedCalendar is already in
     * earliestCalendar's month; otherwise one year back unless already in that year. A blocked tap
     * returns before any redraw.
     */
    class PrevClickListener implements View.OnClickListener {

    public final HistoryFragment fragment;

      public PrevClickListener(HistoryFragment historyFragment){
        fragment = historyFragment;
      }

          @Override
          public final void onClick(View view) {
            if (fragment.xAxis.p == 5) {
              if (DateUtils.isSameMonth(fragment.earliestCalendar.getTimeInMillis(),
            fragment.selectedCalendar.getTimeInMillis())) {
                return;
              }
              fragment.selectedCalendar.add(Calendar.MONTH, -1);
            } else {
              if (DateUtils.isSameYear(fragment.earliestCalendar.getTimeInMillis(),
            fragment.selectedCalendar.getTimeInMillis())) {
                return;
              }
              fragment.selectedCalendar.add(Calendar.YEAR, -1);
            }
            updateHeader(fragment);
              updateChart(fragment);
          }
  }

    /**
     * Mirror of PrevClickListener, stepping forward and stopping at latestCalendar's month or
     * year.
     */
    class NextClickListener implements View.OnClickListener {

    public final HistoryFragment fragment;

      public NextClickListener(HistoryFragment historyFragment) {
      fragment = historyFragment;
    }

      @Override
      public final void onClick(View v) {
        if (fragment.xAxis.p == 5) {
          if (DateUtils.isSameMonth(fragment.latestCalendar.getTimeInMillis(),
          fragment.selectedCalendar.getTimeInMillis())) {
            return;
          }
          fragment.selectedCalendar.add(Calendar.MONTH, 1);
        } else {
          if (DateUtils.isSameYear(fragment.latestCalendar.getTimeInMillis(),
          fragment.selectedCalendar.getTimeInMillis())) {
            return;
          }
          fragment.selectedCalendar.add(Calendar.YEAR, 1);
        }
        updateHeader(fragment);
          updateChart(fragment);
      }
    }

  /**
   * Sets the title from R.string.format_month or format_year and swaps each arrow's drawable: em
   * or eo while more exists in that direction, en or ep once selectedCalendar sits at the bound
   * for the current mode.
   */
  public static void updateHeader(HistoryFragment history) {
    int month = history.selectedCalendar.get(Calendar.MONTH);
    int year = history.selectedCalendar.get(Calendar.YEAR);

    if (history.xAxis.p == 5) {
        history.titleText.setText(history.activity.getString(
          R.string.format_month, CupAnimator.monthName(month, false), year));
    } else {
        history.titleText.setText(history.activity.getString(
          R.string.format_year, year));
    }

    if (history.xAxis.p == 5) {
      if (!DateUtils.isSameMonth(history.earliestCalendar.getTimeInMillis(),
      history.selectedCalendar.getTimeInMillis())) {
        history.prevArrow.setImageResource(R.drawable.em);
      } else {
        history.prevArrow.setImageResource(R.drawable.en);
      }
      if (!DateUtils.isSameMonth(history.latestCalendar.getTimeInMillis(),
          history.selectedCalendar.getTimeInMillis())) {
          history.nextArrow.setImageResource(R.drawable.eo);
      } else {
          history.nextArrow.setImageResource(R.drawable.ep);
      }
    } else {
      if (!DateUtils.isSameYear(history.earliestCalendar.getTimeInMillis(),
      history.selectedCalendar.getTimeInMillis())) {
        history.prevArrow.setImageResource(R.drawable.em);
      } else {
        history.prevArrow.setImageResource(
          R.drawable.en);
      }
      if (!DateUtils.isSameYear(history.latestCalendar.getTimeInMillis(),
      history.selectedCalendar.getTimeInMillis())) {
        history.nextArrow.setImageResource(R.drawable.eo);
      } else {
          history.nextArrow.setImageResource(R.drawable.ep);
      }
    }
  }

  /**
   * Recomputes records and bounds the same way RefreshCallback does, but redraws only the header
   * and chart; the message, week icons and counts stay as they were.
   */
  class RangeCallback implements DrinkRepository.RecordsCallback {

      public final HistoryFragment fragment;

      public RangeCallback(HistoryFragment fragment){
   this.fragment = fragment;
  }

      @Override
      public final void onRecordsLoaded(List<DrinkRecord> records) {
          fragment.records.clear();
          fragment.records.addAll(records);

        // find the earliest and latest timeMillis to calculate `earliestCalendar` and `latestCalendar`
          fragment.earliestCalendar = Calendar.getInstance();
          fragment.latestCalendar = Calendar.getInstance();
          if (fragment.records.size() == 0) {
              fragment.earliestCalendar.setTimeInMillis(DateUtils.today());
              fragment.latestCalendar.setTimeInMillis(DateUtils.today());
          } else {
              DrinkRecord dr = fragment.records.get(0);
              DrinkRecord lr = fragment.records.get(0);
              for (int i = 1; i < fragment.records.size(); i++) {
                  if (dr.timeMillis >= fragment.records.get(i).timeMillis) dr = fragment.records.get(i);
                  if (lr.timeMillis <= fragment.records.get(i).timeMillis) lr = fragment.records.get(i);
              }
              fragment.earliestCalendar.setTimeInMillis(dr.timeMillis);

        // never earlier than today
              fragment.latestCalendar.setTimeInMillis(
          DateUtils.today() > lr.timeMillis ? DateUtils.today()
            : lr.timeMillis);
        }

        updateHeader(fragment);
          updateChart(fragment);
      }
  }

  /**
   * Static accessors returning the fragment's fields as they stand.
   */
  public static Button getWeekButton(HistoryFragment fragment) {
    return fragment.weekButton;
  }

  public static Button getMonthButton(HistoryFragment fragment) {
    return fragment.monthButton;
  }

  public static MainActivity getActivity(HistoryFragment fragment) {
    return fragment.activity;
  }

  public static d.c.a.a.d.h getXAxis(HistoryFragment fragment) {
    return fragment.xAxis;
  }

  /**
   * The gift button's tap, and (as AdListener) the full-screen ad's callbacks.
   */
  class GiftClickListener extends GiftAdListener {

    /**
     * Supplies the fragment's bannerAd and giftImage to GiftAdListener through the two overrides
     * below.
     */
    public final HistoryFragment fragment;

    public GiftClickListener(HistoryFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public d.d.b.a.a.i getAd() {
      return fragment.bannerAd;
    }

    @Override
    public View getGiftButton() {
      return fragment.giftImage;
    }
  }

  /**
   * Adds nothing to GiftClickListener; one instance is set on bannerAd while a separate one
   * handles giftImage taps.
   */
  class AdListener extends GiftClickListener {

    public AdListener(HistoryFragment fragment) {
      super(fragment);
    }
  }
}
