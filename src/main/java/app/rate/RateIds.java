/*
 * Four int identifiers; rate_thanks is set in a static block, so unlike the other three it is not
 * a compile-time constant and is not inlined.
 */
package app.rate;

public final class RateIds {
    public static final int rate_close = 2131624099;
    public static final int rate_content = 2131624100;
    public static final int rate_late = 2131624101;
    public static final int rate_thanks;

    static {
        rate_thanks = 2131624102;
    }

}
