/*
 * Edits the reminder times, held as {minuteOfDay, dayMask} pairs in items. onTimeSet and
 * removeItem change items, re-sort it where needed, store it through saveItems and then call
 * notifyDataSetChanged so every row is rebound. selectedPosition ties the adapter and
 * SelectionCallback together: a bound row is drawn open exactly when its index matches, while a
 * tap animates the change on the visible holders. showTimePicker sets editPosition and onTimeSet
 * reads it, so a picker result applies to the row the picker was opened for.
 */
package com.tellevik.water.remender.drink.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;
import com.tellevik.water.remender.drink.activity.schedule.DaysOfWeekSettingView;

import app.chart.label.DateUtils;
import app.drink.data.DrinkRecordStore;
import app.drink.listeners.AlphaFadeInListener;
import app.drink.listeners.AlphaFadeOutListener;
import app.drink.listeners.CollapseHeightListener;
import app.drink.listeners.DaysOfWeekSelectListener;
import app.drink.listeners.ExpandHeightListener;
import app.drink.listeners.GridScrollRunnable;
import app.drink.listeners.PairFadeInListener;
import app.drink.listeners.PairFadeOutListener;
import app.drink.listeners.RowBackgroundListener;
import app.drink.listeners.RowColorListener;
import app.drink.listeners.ScheduleBackClickListener;
import app.drink.listeners.ScheduleFabShowListener;
import app.drink.listeners.ScrollToItemAltRunnable;
import app.drink.listeners.ScrollToItemRunnable;
import app.drink.listeners.ScrollToSelectedRunnable;
import app.drink.prefs.AppPrefs;
import app.drink.ui.ads.AdBannerFactory;
import app.drink.util.ColorResolver;
import app.drink.util.CupAnimator;
import d.d.b.a.a.f_2;
import model.drink.ReminderScheduler;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reminder schedule: the times of AppPrefs.getReminderSchedule() ("minuteOfDay:dayMask;..."), one
 * row each. A tapped row expands to its days of the week and a delete button; a tap on the time
 * changes it and the floating button adds one. Every change is saved and re-arms the reminders.
 */
public class ScheduleActivity extends AppCompatActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    /** Items as {minuteOfDay, dayMask}, sorted by time. */
    public List<int[]> items;
    /**
     * Posted runnables and listener classes reach the list through this field and getRecyclerView.
     */
    public RecyclerView recyclerView;
    public ScheduleAdapter adapter;
    /**
     * One instance per screen, so the holders and the posted scroll runnables share the same
     * scroll listener.
     */
    public SelectionCallback selection;
    public View adContainer;
    public f_2 bannerAd;
    /** The expanded row, -1 for none. */
    public int selectedPosition = -1;
    /** The row whose time the picker changes, -1 when it adds a time. */
    public int editPosition = -1;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(WaterApp.baseHelper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // Sorting by minute of day makes adapter positions run from the earliest time to the
        // latest, whatever order the stored string had.
        items = ReminderScheduler.parse(AppPrefs.getReminderSchedule());
        Collections.sort(items, new TimeComparator());

        findViewById(R.id.btn_back).setOnClickListener(new ScheduleBackClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_schedule);
        // A GridLayoutManager with one span lays out rows like a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The rows animate their own height, so the list's item animator stays off.
        recyclerView.setItemAnimator(null);
        adapter = new ScheduleAdapter(this);
        recyclerView.setAdapter(adapter);
        // ScrollObserver reacts when the list itself changes size, not its rows.
        recyclerView.addOnLayoutChangeListener(new ScrollObserver(this));
        selection = new SelectionCallback(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
        fab.setOnClickListener(this);
        adContainer = findViewById(R.id.ad_container);
        bannerAd = AdBannerFactory.createBanner(this);
        // The banner's ad listener is given the floating button, so ad events can act on it.
        bannerAd.setAdListener(new ScheduleFabShowListener(this, fab));
        ((ViewGroup) adContainer).addView(bannerAd);
    }

    @Override
    public void onDestroy() {
        // The banner is called in step with destroy, pause and resume; bannerAd is only null if
        // onCreate stopped before creating it.
        if (null != bannerAd) bannerAd.a();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != bannerAd) bannerAd.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bannerAd) bannerAd.c();
    }

    /**
     * The floating button: adds a time, starting the picker at the current time.
     */
    @Override
    public void onClick(View view) {
        // The picker starts at the current time, e.g. 14:05 gives 14 * 60 + 5 = 845, and position
        // -1 marks an add rather than an edit.
        Calendar now = Calendar.getInstance();
        showTimePicker(-1, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
    }

    public void showTimePicker(int position, int minuteOfDay) {
        editPosition = position;
        // The minute of day is split back into hour and minute, e.g. 845 gives 14 and 5. The clock
        // style follows the device's 24-hour setting.
        new TimePickerDialog(this, this, minuteOfDay / 60, minuteOfDay % 60, DateFormat.is24HourFormat(this)).show();
    }

    /**
     * A new time is added for every day; a changed or added time becomes the expanded row and is
     * scrolled into view once the list is laid out again.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // A new reminder starts as {0, 127}. Its time is overwritten just below, and mask 127 has
        // all seven day bits set. An edit reuses the stored array and changes it in place.
        int[] item = editPosition < 0 ? new int[]{0, 127} : items.get(editPosition);
        item[0] = hour * 60 + minute;
        if (editPosition < 0) {
            items.add(item);
        }
        // Re-sorting is needed because the new time can move the row, e.g. changing the 07:00 row
        // to 22:30 moves it to the end.
        Collections.sort(items, new TimeComparator());
        // indexOf compares int[] by reference, since arrays do not override equals. It therefore
        // finds this exact array even when another row has the same time.
        selectedPosition = items.indexOf(item);
        // Storing before notifying keeps the saved schedule and the rebound rows in agreement.
        saveItems(this);
        adapter.notifyDataSetChanged();
        // Added and edited rows post different runnables on the shared scroll listener. Posting
        // lets the layout from notifyDataSetChanged happen first.
        if (editPosition < 0) {
            recyclerView.post(new ScrollToSelectedRunnable(selection.scrollListener));
        } else {
            recyclerView.post(new ScrollToItemAltRunnable(selection.scrollListener));
        }
    }

    public void removeItem(int position) {
        // Rows after the removed one shift down by one, so an expanded index would point at the
        // wrong row. Clearing it draws every row closed on rebind.
        items.remove(position);
        selectedPosition = -1;
        saveItems(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the items as "minuteOfDay:dayMask;..." and re-arms the reminders.
     */
    public static void saveItems(ScheduleActivity activity) {
        // Builds a string such as "450:127;1320:5" for 07:30 every day and 22:00 on mask 5. An
        // empty list stores an empty string.
        StringBuilder builder = new StringBuilder();
        for (int[] item : activity.items) {
            // The separator goes before every item except the first, so there is never a leading
            // or trailing ';'.
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(item[0]).append(':').append(item[1]);
        }
        AppPrefs.setReminderSchedule(builder.toString());
        // After the string is stored, the shared DrinkRecordStore instance is saved as well.
        DrinkRecordStore.getInstance().save();
    }

    /**
     * These static accessors let listener classes in other packages read the activity's fields.
     */
    public static View getAdContainer(ScheduleActivity activity) {
        return activity.adContainer;
    }

    public static RecyclerView getRecyclerView(ScheduleActivity activity) {
        return activity.recyclerView;
    }

    public static int getSelectedPosition(ScheduleActivity activity) {
        return activity.selectedPosition;
    }

    public static ScheduleAdapter getAdapter(ScheduleActivity activity) {
        return activity.adapter;
    }

    public static List<int[]> getItems(ScheduleActivity activity) {
        return activity.items;
    }

    public static class TimeComparator implements Comparator<int[]> {
        @Override
        public int compare(int[] a, int[] b) {
            // Minutes of day lie within 0..1439, so the subtraction cannot overflow.
            // Collections.sort is stable, so rows with equal times keep their relative order.
            return a[0] - b[0];
        }
    }

    /**
     * Keeps the expanded row in view when the list changes size (the banner showing below it).
     */
    public static class ScrollObserver implements View.OnLayoutChangeListener {
        public final ScheduleActivity activity;

        public ScrollObserver(ScheduleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a change in height counts, and only while a row is open. For example, the list
            // shrinking from 1600 to 1450 px with row 3 expanded posts a scroll.
            if (bottom - top != oldBottom - oldTop && activity.selectedPosition >= 0) {
                view.post(new GridScrollRunnable(this));
            }
        }
    }

    /**
     * Row taps: the tapped row expands and the one expanded before collapses; a tap on the expanded
     * row collapses it. An expansion ends by scrolling its row into view.
     */
    public static class SelectionCallback {
        public final ScheduleActivity activity;
        /** The screen whose selected position the scroll runnables read (this same activity). */
        public final ScheduleActivity owner;
        public final ScrollListener scrollListener;

        public SelectionCallback(ScheduleActivity activity) {
            this.activity = activity;
            this.owner = activity;
            this.scrollListener = new ScrollListener(this);
        }

        public void onRowClick(ScheduleAdapter.ItemHolder holder) {
            int position = holder.getAdapterPosition();
            // Trace: with row 2 open, a tap on row 5 collapses row 2, then opens row 5 and sets
            // selectedPosition to 5. A second tap on row 2 while it is open collapses it, and
            // since position equals old nothing reopens.
            int old = owner.selectedPosition;
            // The selection is cleared first, so a tap that only closes a row leaves it at -1.
            owner.selectedPosition = -1;
            if (old >= 0) {
                // findViewHolderForAdapterPosition returns null for a row that is not currently
                // laid out, so such a row falls through to a rebind.
                ScheduleAdapter.ItemHolder oldHolder = (ScheduleAdapter.ItemHolder) activity.recyclerView.findViewHolderForAdapterPosition(old);
                if (oldHolder != null) {
                    oldHolder.animateExpanded(false, null);
                } else {
                    // Off screen: rebinding draws it collapsed.
                    activity.adapter.notifyItemChanged(old);
                }
            }
            if (position != old) {
                owner.selectedPosition = position;
                // Only an expansion gets the scroll listener; a collapse ends without scrolling.
                holder.animateExpanded(true, scrollListener);
            }
        }

        public static class ScrollListener extends AnimatorListenerAdapter {
            public final SelectionCallback parent;

            public ScrollListener(SelectionCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting defers the scroll until the list has laid out the row's final height.
                parent.activity.recyclerView.post(new ScrollToItemRunnable(this));
            }
        }
    }

    /**
     * Binds each entry of items to a row and builds the days summary text.
     */
    public static class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ItemHolder> {
        public final ScheduleActivity activity;

        public ScheduleAdapter(ScheduleActivity activity) {
            this.activity = activity;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(this, LayoutInflater.from(activity).inflate(R.layout.item_schedule, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            int[] item = activity.items.get(position);
            // The minute of day becomes milliseconds (450 gives 27,000,000) and is shifted by
            // DateUtils.getZoneOffset() before formatting.
            holder.timeText.setText(DateUtils.formatTime(Long.valueOf(DateUtils.getZoneOffset() + item[0] * 60000L)));
            holder.daysText.setText(getDaysLabel(item[1]));
            holder.daysView.setDays(item[1]);
            // The listener keeps the position it was bound with. Adding, editing and removing all
            // call notifyDataSetChanged, which rebinds the row and refreshes that position.
            holder.daysView.setOnDaysChangeListener(new DaysOfWeekSelectListener(this, position));
            // Each bind sets the complete open or closed look, so a recycled holder never keeps
            // another row's state.
            holder.setExpanded(position == activity.selectedPosition);
        }

        @Override
        public int getItemCount() {
            return activity.items.size();
        }

        /**
         * "Every day" for all seven days, otherwise the short names of the chosen days.
         */
        public String getDaysLabel(int dayMask) {
            // 127 is binary 1111111, meaning all seven days.
            if (dayMask == 127) {
                return activity.getString(R.string.schedule_every_day);
            }
            StringBuilder builder = new StringBuilder();
            for (int day = 0; day < 7; day++) {
                // Bit n stands for weekday n, with 0 = Sunday. Mask 5 (binary 101) gives the short
                // names of Sunday and Tuesday joined by ", ", and mask 0 gives an empty label.
                if ((dayMask & (1 << day)) != 0) {
                    builder.append(builder.length() > 0 ? ", " : "").append(CupAnimator.weekdayName(day, true));
                }
            }
            return builder.toString();
        }

        /**
         * One reminder: a header (time, days summary) and a panel of 0 to 100 dp whose content (day
         * grid and delete button) slides in as it opens.
         */
        public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final ScheduleAdapter adapter;
            public final TextView timeText;
            public final TextView daysText;
            public final View rowView;
            public final View slideView;
            public final DaysOfWeekSettingView daysView;
            public final View deleteButton;

            public ItemHolder(ScheduleAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                timeText = (TextView) itemView.findViewById(R.id.text_time);
                daysText = (TextView) itemView.findViewById(R.id.text_days);
                rowView = itemView.findViewById(R.id.row_panel);
                slideView = itemView.findViewById(R.id.row_slide);
                daysView = (DaysOfWeekSettingView) itemView.findViewById(R.id.days_view);
                deleteButton = itemView.findViewById(R.id.btn_delete);
                // The header, the time and the delete button share this holder as their listener;
                // onClick tells them apart by the view.
                itemView.findViewById(R.id.row_header).setOnClickListener(this);
                timeText.setOnClickListener(this);
                deleteButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while a row is being removed or the list
                // is waiting for a layout after a data change, and the tap is ignored then.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (view == timeText) {
                    adapter.activity.showTimePicker(position, adapter.activity.items.get(position)[0]);
                } else if (view == deleteButton) {
                    adapter.activity.removeItem(position);
                } else {
                    adapter.activity.selection.onRowClick(this);
                }
            }

            /**
             * The open or closed look at once, as a bound row shows it.
             */
            public void setExpanded(boolean expanded) {
                // The open panel is 100 dp, e.g. 200 px at density 2.0; the closed panel is 0 px.
                int height = expanded ? ColorResolver.toPixels(100) : 0;
                rowView.getLayoutParams().height = height;
                rowView.requestLayout();
                // Open gives a translation of 0. Closed gives -100 dp (-200 px at density 2),
                // which places the content one panel height above its resting place.
                slideView.setTranslationY(height - ColorResolver.toPixels(100));
                rowView.setBackgroundColor(ColorResolver.getColor(expanded ? R.color.schedule_row_open : R.color.schedule_row_closed));
                // The summary text and the detail views swap opacity, so only one of them is
                // visible in either state.
                daysText.setAlpha(expanded ? 0f : 1f);
                daysView.setAlpha(expanded ? 1f : 0f);
                deleteButton.setAlpha(expanded ? 1f : 0f);
            }

            /**
             * Animates to the open or closed look; endListener (or null) hears the end.
             */
            public void animateExpanded(boolean expanded, Animator.AnimatorListener endListener) {
                int closed = ColorResolver.getColor(R.color.schedule_row_closed);
                int open = ColorResolver.getColor(R.color.schedule_row_open);
                // Height and both alphas start from their current values, so a row reversed
                // mid-animation continues from where it is. The color always runs from one fixed
                // end to the other.
                ValueAnimator height = ValueAnimator.ofInt(rowView.getHeight(), expanded ? ColorResolver.toPixels(100) : 0);
                ValueAnimator color = ValueAnimator.ofObject(new ArgbEvaluator(), expanded ? closed : open, expanded ? open : closed);
                ValueAnimator single = ValueAnimator.ofFloat(daysText.getAlpha(), expanded ? 0f : 1f);
                ValueAnimator pair = ValueAnimator.ofFloat(daysView.getAlpha(), expanded ? 1f : 0f);
                // Expanding and collapsing use different listener classes to apply the same four
                // animated values to the row.
                if (expanded) {
                    height.addUpdateListener(new ExpandHeightListener(adapter, this));
                    color.addUpdateListener(new RowBackgroundListener(adapter, this));
                    single.addUpdateListener(new AlphaFadeOutListener(adapter, this));
                    pair.addUpdateListener(new PairFadeInListener(adapter, this));
                } else {
                    height.addUpdateListener(new CollapseHeightListener(adapter, this));
                    color.addUpdateListener(new RowColorListener(adapter, this));
                    single.addUpdateListener(new AlphaFadeInListener(adapter, this));
                    pair.addUpdateListener(new PairFadeOutListener(adapter, this));
                }
                AnimatorSet set = new AnimatorSet();
                // All four animators run together for 250 ms. The end listener is attached to the
                // set, so it fires once after all of them finish.
                set.playTogether(height, color, single, pair);
                set.setDuration(250);
                if (endListener != null) {
                    set.addListener(endListener);
                }
                set.start();
            }

            /**
             * These accessors expose the animated views to the listener classes that apply the
             * animated values.
             */
            public static View getRowView(ItemHolder holder) {
                return holder.rowView;
            }

            public static View getSlideView(ItemHolder holder) {
                return holder.slideView;
            }

            public static View getSingleFadeView(ItemHolder holder) {
                return holder.daysText;
            }

            public static View getFirstPairView(ItemHolder holder) {
                return holder.daysView;
            }

            public static View getSecondPairView(ItemHolder holder) {
                return holder.deleteButton;
            }
        }
    }
}
