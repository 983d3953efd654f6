package app.drink.ui.ads;

import android.app.Activity;

import com.tellevik.water.remender.drink.MainActivity;
import com.tellevik.water.remender.drink.R;

import d.d.b.a.a.d_2;
import d.d.b.a.a.e_2;
import d.d.b.a.a.f_2;
import d.d.b.a.a.i;

/**
 * Builds and loads the ads; callers attach listeners and pause, resume and destroy them.
 */
public class AdBannerFactory {
    public static f_2 dialogBanner;

    /**
     * Each call builds a new banner; the caller owns it from here on.
     */
    public static f_2 createBanner(Activity activity) {
        f_2 banner = new f_2(activity);
        banner.setAdSize(e_2.a);
        banner.setAdUnitId(activity.getString(R.string.banner_dialog));
        banner.a(new d_2.a_2().a());
        return banner;
    }

    /**
     * An interstitial for the given unit, already loading.
     */
    public static i create(MainActivity activity, String adUnitId) {
        i interstitial = new i(activity);
        interstitial.a(adUnitId);
        interstitial.a(new d_2.a_2().a());
        return interstitial;
    }
}
