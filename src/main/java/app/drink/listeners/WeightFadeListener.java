package app.drink.listeners;

import com.tellevik.water.remender.drink.activity.SetupActivity;

/**
 * Going forward, the weight panel is hidden at the end.
 */
public class WeightFadeListener extends PanelHideListener {
    /**
     * isHiding is true on back, so the flag is inverted here.
     */
    public WeightFadeListener(final SetupActivity activity, final boolean isHiding) {
        super(activity, activity.weightPanel, !isHiding);
    }
}
