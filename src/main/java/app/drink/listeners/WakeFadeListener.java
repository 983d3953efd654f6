package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * On back, the wake-up panel is hidden at the end.
 */
public class WakeFadeListener extends PanelHideListener {
    /**
     * isHiding is true on back, so it passes through unchanged.
     */
    public WakeFadeListener(final SetupActivity activity, final boolean isHiding) {
        super(activity, activity.wakeUpPanel, isHiding);
    }
}
