package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Going forward, the gender panel is hidden at the end.
 */
public class PanelSlideListener extends PanelHideListener {
    /**
     * isHiding is true on back, so the flag is inverted here.
     */
    public PanelSlideListener(final SetupActivity activity, final boolean isHiding) {
        super(activity, activity.genderPanel, !isHiding);
    }
}
