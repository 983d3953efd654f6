package app.drink.util;

import androidx.core.content.ContextCompat;

import com.tellevik.water.remender.drink.WaterApp;

/**
 * Resource and screen measures from the app context.
 */
public class ColorResolver {

    public static int toPixels(float dp) {
        // Rounded to the nearest pixel: 100 dp at density 2.75 gives 275 px.
        return Math.round(dp * WaterApp.appContext.getResources().getDisplayMetrics().density);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(WaterApp.appContext, colorRes);
    }

    /**
     * The screen width in px, the distance a panel slides.
     */
    public static int getSlideDistance() {
        // Read on every call, so it follows rotation.
        return WaterApp.appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
