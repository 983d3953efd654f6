// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.k;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import d.c.a.a.d.h;
import d.c.a.a.l.k;

/**
 * X-axis renderer: the axis line, and xAxis.p labels (with vertical grid lines) spread evenly over
 * the bars from min to max. Subclasses choose the label text.
 */
public class n {
    public k a;
    public h xAxis;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The x values of the first and last bar; the chart sets them before each draw. */
    public float min;
    public float max;

    public n(k viewPortHandler, h xAxis) {
        a = viewPortHandler;
        this.xAxis = xAxis;
    }

    /** Centre in px of the bar at x; each x value gets an equal slot. */
    public float toPixel(float x) {
        RectF r = a.b;
        return r.left + (x - min + 0.5f) / (max - min + 1) * r.width();
    }

    /** Label of the bar at x. */
    public String getLabel(int x) {
        return String.valueOf(x);
    }

    public void drawGridLines(Canvas canvas) {
        if (!xAxis.a || !xAxis.t) return;
        paint.setColor(xAxis.h_3);
        for (int i = 0; i < xAxis.p; i++) {
            float x = toPixel(labelX(i));
            canvas.drawLine(x, a.b.top, x, a.b.bottom, paint);
        }
    }

    public void drawLabels(Canvas canvas) {
        if (!xAxis.a) return;
        RectF r = a.b;
        if (xAxis.u) {
            paint.setColor(xAxis.j_3);
            canvas.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        }
        paint.setTypeface(xAxis.d_3);
        paint.setTextSize(xAxis.e_3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xAxis.f);
        for (int i = 0; i < xAxis.p; i++) {
            int x = labelX(i);
            canvas.drawText(getLabel(x), toPixel(x),
                    r.bottom + Math.max(xAxis.offset, xAxis.e_3), paint);
        }
    }

    /** The x value of label i: the bar nearest to an even spread. */
    public int labelX(int i) {
        return Math.round(min + i * (max - min) / (xAxis.p - 1));
    }
}
