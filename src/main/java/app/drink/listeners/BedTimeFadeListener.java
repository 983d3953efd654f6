package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * On back, the bed-time panel is hidden at the end.
 */
public class BedTimeFadeListener extends PanelHideListener {
    /**
     * isHiding is true on back, so it passes through unchanged.
     */
    public BedTimeFadeListener(final SetupActivity activity, final boolean isHiding) {
        super(activity, activity.bedTimePanel, isHiding);
    }
}
