// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.e;

import android.graphics.drawable.Drawable;

/** Bar entry: x, y and an optional icon drawn above the bar. */
public class c_2 {
    public final float x;
    public final float y;
    public final Drawable icon;

    public c_2(float x, float y) {
        this(x, y, null);
    }

    public c_2(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
        this.icon = icon;
    }
}
