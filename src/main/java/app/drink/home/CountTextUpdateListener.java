/*
 * Redraws the home header's intake text on each step of an integer count-up animation. It writes
 * the current value into the fragment, then shows it as a colored number over the fixed total,
 * followed by the unit name.
 */
package app.drink.home;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import app.drink.prefs.AppPrefs;
import app.drink.util.ColorResolver;

public class CountTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeFragment ownerRef;
    /**
     * The right-hand figure of the header, fixed at construction.
     */
    public final int total;

    public CountTextUpdateListener(HomeFragment fragment, int countup) {
        this.ownerRef = fragment;
        this.total = countup;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animatedValue) {
        // The fragment's today total follows the animation, so it holds the last animated value
        // once the animation ends.
        HomeFragment.setTodayTotal(this.ownerRef, ((Integer) animatedValue.getAnimatedValue()).intValue());
        SpannableStringBuilder header_total = new SpannableStringBuilder();
        SpannableString span_today_total = new SpannableString(String.valueOf(HomeFragment.getTodayTotal(this.ownerRef)));
        span_today_total.setSpan(new ForegroundColorSpan(Color.parseColor("#ff71b5ff")), 0, span_today_total.length(), 33);
        SpannableString span_capacity_unit = new SpannableString(AppPrefs.getUnitName());
        span_capacity_unit.setSpan(new AbsoluteSizeSpan(ColorResolver.toPixels(28)), 0, span_capacity_unit.length(), 33);
        // With a value of 750 and a total of 2000 the text reads 750/2000 plus the unit name; only
        // the number is recolored and only the unit is resized.
        header_total.append(span_today_total).append("/").append(String.valueOf(this.total)).append(span_capacity_unit);
        // Without a total label, only the stored total advances.
        if (HomeFragment.getTotalText(this.ownerRef) != null) {
            HomeFragment.getTotalText(this.ownerRef).setText(header_total);
        }
    }
}
