// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.c;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import d.c.a.a.d.h;
import d.c.a.a.d.i;
import d.c.a.a.e.a_2;
import d.c.a.a.e.c_2;
import d.c.a.a.k.n;
import d.c.a.a.l.j;
import d.c.a.a.l.k;

/**
 * Bar chart: bars of its data scaled to the left axis range, their icons, the left axis with its
 * grid and labels, the x axis through xAxisRenderer and the legend through legendRenderer.
 * The right axis and the description are kept but not drawn.
 */
public class d_2 extends View {
    /**
     * Reads its public fields only in onDraw; several stored flags are never read, and no touch is
     * handled.
     */
    public final k viewPortHandler = new k();
    public final h xAxis = new h();
    public final i axisLeft = new i();
    public final i axisRight = new i();
    public final d.c.a.a.d.e legend = new d.c.a.a.d.e();
    public final d.c.a.a.d.c description = new d.c.a.a.d.c();
    public n xAxisRenderer = new n(viewPortHandler, xAxis);
    public d.c.a.a.k.f legendRenderer = new d.c.a.a.k.f(viewPortHandler, legend);
    public a_2 data;
    public boolean drawGridBackground;
    public boolean drawBarShadow;
    public boolean touchEnabled = true;
    public boolean fitBars;
    /** Share of the bar heights shown, 0..1; a(int) animates it. */
    public float phase = 1f;
    public ValueAnimator animator;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public d_2(Context context) {
        super(context);
    }

    public d_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stores the data and makes one legend entry per data set label. */
    public void setData(a_2 data) {
        this.data = data;
        List<d.c.a.a.d.f> entries = new ArrayList<>();
        for (d.c.a.a.e.e set : data.dataSets) entries.add(new d.c.a.a.d.f(set.label));
        legend.g = entries.toArray(new d.c.a.a.d.f[0]);
        invalidate();
    }

    public h getXAxis() { return xAxis; }
    public i getAxisLeft() { return axisLeft; }
    public i getAxisRight() { return axisRight; }
    public d.c.a.a.d.e getLegend() { return legend; }
    public d.c.a.a.d.c getDescription() { return description; }
    public k getViewPortHandler() { return viewPortHandler; }
    /**
     * The grid background and bar shadow flags are stored but never drawn, unlike in the library.
     */
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    /**
     * No touch handling exists, so this flag does nothing; the library uses it for highlighting,
     * dragging and zooming.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    /** Grows the bars from the axis over the given milliseconds (animateY). */
    public void a(int millis) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(millis);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data the library draws its no-data text, but this stub draws nothing.
        if (data == null) return;
        // x range: the data's, or the axis' custom minimum and maximum
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0f;
        for (d.c.a.a.e.e set : data.dataSets) {
            for (c_2 entry : set.entries) {
                xMin = Math.min(xMin, entry.x);
                xMax = Math.max(xMax, entry.x);
                yMax = Math.max(yMax, entry.y);
            }
        }
        if (xMax < xMin) return;
        if (xAxis.E) xMin = xAxis.H;
        if (xAxis.F) xMax = xAxis.G;
        float yMin = axisLeft.E ? axisLeft.H : 0f;
        if (axisLeft.F) yMax = axisLeft.G;
        if (yMax <= yMin) yMax = yMin + 1f;

        // content area: left axis labels on the left; x labels and the legend below
        paint.setTypeface(axisLeft.d_3);
        paint.setTextSize(axisLeft.e_3);
        float labelWidth = axisLeft.a
                ? paint.measureText(String.valueOf(Math.round(yMax))) + axisLeft.offset : 0f;
        RectF r = viewPortHandler.b;
        r.set(labelWidth + j.a(4f), j.a(12f), getWidth() - j.a(8f), getHeight() - j.a(32f));
        xAxisRenderer.min = xMin;
        xAxisRenderer.max = xMax;

        if (axisLeft.a) {
            paint.setTextAlign(Paint.Align.RIGHT);
            // Draws exactly p evenly spaced labels, whereas the library picks rounded intervals
            // unless the count is forced.
            for (int i = 0; i < axisLeft.p; i++) {
                float value = yMin + i * (yMax - yMin) / (axisLeft.p - 1);
                float y = r.bottom - (value - yMin) / (yMax - yMin) * r.height();
                if (axisLeft.t) {
                    paint.setColor(axisLeft.h_3);
                    paint.setPathEffect(axisLeft.y);
                    canvas.drawLine(r.left, y, r.right, y, paint);
                    paint.setPathEffect(null);
                }
                paint.setColor(axisLeft.f);
                canvas.drawText(String.valueOf(Math.round(value)), r.left - axisLeft.offset,
                        y + axisLeft.e_3 / 3f, paint);
            }
        }
        xAxisRenderer.drawGridLines(canvas);

        float half = r.width() / (xMax - xMin + 1f) * data.j / 2f;
        for (d.c.a.a.e.e set : data.dataSets) {
            for (int i = 0; i < set.entries.size(); i++) {
                c_2 entry = set.entries.get(i);
                if (entry.x < xMin || entry.x > xMax) continue;
                float x = xAxisRenderer.toPixel(entry.x);
                float top = r.bottom
                        - (Math.min(entry.y, yMax) - yMin) / (yMax - yMin) * r.height() * phase;
                paint.setColor(set.colors[i % set.colors.length]);
                canvas.drawRect(x - half, top, x + half, r.bottom, paint);
                if (entry.icon != null) {
                    int size = (int) Math.min(2f * half, j.a(14f));
                    int bottom = (int) (top - j.a(2f));
                    entry.icon.setBounds((int) x - size / 2, bottom - size, (int) x + size / 2,
                            bottom);
                    entry.icon.draw(canvas);
                }
            }
        }
        if (axisLeft.a && axisLeft.u) {
            paint.setColor(axisLeft.j_3);
            canvas.drawLine(r.left, r.top, r.left, r.bottom, paint);
        }
        // X labels always go below the plot, whatever xAxis.N says; the library honours that
        // position, which is top by default.
        xAxisRenderer.drawLabels(canvas);
        legendRenderer.a(canvas);
    }
}
