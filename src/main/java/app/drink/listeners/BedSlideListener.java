package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Going forward, the wake-up panel is hidden at the end.
 */
public class BedSlideListener extends PanelHideListener {
    /**
     * isHiding is true on back, so the flag is inverted here.
     */
    public BedSlideListener(final SetupActivity activity, final boolean isHiding) {
        super(activity, activity.wakeUpPanel, !isHiding);
    }
}
