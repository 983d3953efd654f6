// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.l;

import android.graphics.RectF;

/** View port: the content (plot) area in px. */
public class k {
    public final RectF b = new RectF();
}
