/*
 * Shows a row of seven day cells backed by an int bit mask. days holds the mask, DayAdapter paints
 * each cell on or off from its bit, and a tap in DayHolder flips that bit through setDays, which
 * redraws every cell, then reports the new mask to the listener. Callers set the starting mask
 * with setDays, which does not call the listener.
 */
package com.tellevik.water.remender.drink.activity.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellevik.water.remender.drink.R;

import app.drink.util.ColorResolver;
import app.drink.util.CupAnimator;
import ui.schedule.DaysOfWeekLayoutManager;

/**
 * Seven day cells (Sunday to Saturday) in one grid row; a tap turns a day on or off and tells the
 * listener the new day mask (bit 0 = Sunday .. bit 6 = Saturday).
 */
public class DaysOfWeekSettingView extends RecyclerView {
    public interface OnDaysChangeListener {
        void onDaysChanged(int dayMask);
    }

    /**
     * Bit n set means day n is on; bits above 6 are kept as given but are never shown or toggled.
     */
    public int days;
    public OnDaysChangeListener listener;

    public DaysOfWeekSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new DaysOfWeekLayoutManager(this, context, 7));
        setAdapter(new DayAdapter());
    }

    public void setDays(int dayMask) {
        days = dayMask;
        // Rebinds all seven cells, since any bit may have changed.
        getAdapter().notifyDataSetChanged();
    }

    public void setOnDaysChangeListener(OnDaysChangeListener listener) {
        this.listener = listener;
    }

    class DayAdapter extends RecyclerView.Adapter<DayHolder> {
        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView cell = new TextView(getContext());
            // Cells take the full column width and a height of 36 converted by
            // ColorResolver.toPixels; the 2 side margins are raw pixels.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ColorResolver.toPixels(36));
            params.setMargins(2, 0, 2, 0);
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            return new DayHolder(cell);
        }

        @Override
        public void onBindViewHolder(DayHolder holder, int day) {
            // Example: mask 5 (binary 101) has days 0 and 2 on, so for day 2 the test is 5 & 4 =
            // 4, which is not 0.
            boolean on = (days & (1 << day)) != 0;
            TextView cell = (TextView) holder.itemView;
            cell.setText(CupAnimator.weekdayName(day, true));
            cell.setBackgroundColor(ColorResolver.getColor(on ? R.color.colorPrimary : R.color.switch_off));
            cell.setTextColor(ColorResolver.getColor(on ? R.color.switch_text_on : R.color.switch_text_off));
        }

        @Override
        public int getItemCount() {
            return 7;
        }
    }

    class DayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DayHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives NO_POSITION while the holder's data is being rebound, so a
            // tap at that moment is dropped instead of shifting by -1.
            int day = getAdapterPosition();
            if (day == RecyclerView.NO_POSITION) {
                return;
            }
            // XOR flips only this day's bit: mask 5 with day 0 becomes 4. setDays stores and
            // redraws before the listener sees days.
            setDays(days ^ (1 << day));
            if (listener != null) {
                listener.onDaysChanged(days);
            }
        }
    }
}
