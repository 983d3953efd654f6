/*
 * When d() is called back, the schedule screen's ad container is made visible and the floating
 * action button gets a new bottom margin.
 */
package app.drink.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import d.d.b.a.a.b_2;

import com.tellevik.water.remender.drink.activity.ScheduleActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScheduleFabShowListener extends b_2 {
    public final ScheduleActivity activity;
    public final FloatingActionButton button;

    public ScheduleFabShowListener(ScheduleActivity activity, FloatingActionButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void d() {
        ScheduleActivity.getAdContainer(activity).setVisibility(View.VISIBLE);

        // change the button's bottom margin
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) button.getLayoutParams();
        // setMargins overwrites all four sides, so any left, top or right margin from the layout
        // becomes 0; the bottom comes from d.c.a.a.l.j.a(70.0F), truncated to int.
        params.setMargins(
                0,
                0,
                0,
                (int) d.c.a.a.l.j.a(70.0F)
        );
        // Setting the params again makes the button apply the changed margin.
        button.setLayoutParams(params);
    }
}
