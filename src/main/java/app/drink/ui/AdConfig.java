package app.drink.ui;

/**
 * Whether the exit dialog shows an ad.
 */
public class AdConfig {
    /**
     * Static and mutable, so a change lasts for the process but is not saved.
     */
    public static boolean enabled = true;
}
