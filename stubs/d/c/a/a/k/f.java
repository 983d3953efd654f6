// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.k;

import android.graphics.Canvas;
import android.graphics.Paint;

import d.c.a.a.l.k;

/** Legend renderer; the base draws nothing, subclasses draw the legend entries. */
public class f {
    public k a;
    public Paint b;
    public d.c.a.a.d.e d_3;

    public f(k viewPortHandler, d.c.a.a.d.e legend) {
        a = viewPortHandler;
        d_3 = legend;
        b = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void a(Canvas canvas) {
    }
}
