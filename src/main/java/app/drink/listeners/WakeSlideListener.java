package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * On back, the gender panel is hidden at the end.
 */
public class WakeSlideListener extends PanelHideListener {
    /**
     * isHiding is true on back, so it passes through unchanged.
     */
    public WakeSlideListener(final SetupActivity activity, final boolean isHiding) {
        super(activity, activity.genderPanel, isHiding);
    }
}
