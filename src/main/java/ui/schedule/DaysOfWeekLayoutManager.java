/*
 * Lays out day items in a grid of spanCount columns and refuses vertical scrolling, so the grid
 * never scrolls on its own.
 */
package ui.schedule;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tellevik.water.remender.drink.activity.schedule.DaysOfWeekSettingView;

public class DaysOfWeekLayoutManager extends GridLayoutManager {

    public DaysOfWeekLayoutManager(DaysOfWeekSettingView view, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
