/*
 * Draws a chart's text entries as labels below its content area, using inherited paint and
 * settings.
 */
package app.chart.label;

import android.graphics.Canvas;

import app.drink.util.ColorResolver;
import d.c.a.a.l.k;

public final class AxisLabelRenderer extends d.c.a.a.k.f {

    public AxisLabelRenderer(k viewPortHandler, d.c.a.a.d.e transformer) {
        super(viewPortHandler, transformer);
    }

    @Override
    public final void a(Canvas canvas) {
        // Nothing is drawn unless this flag is set.
        if (this.d_3.a) {
            // The paint is set once before the loop, so all labels share one typeface, size and
            // color.
            this.b.setTypeface(this.d_3.d_3);
            this.b.setTextSize(this.d_3.e_3);
            this.b.setColor(this.d_3.f);
            // Draws each labelled entry just below the bottom-left corner of the content area
            for (d.c.a.a.d.f entry : this.d_3.g) {
                if (entry.a != null) {
                    // Text starts toPixels(1) right of the left edge, with its baseline
                    // toPixels(25) below the bottom edge.
                    canvas.drawText(entry.a, this.a.b.left + ColorResolver.toPixels(1),
                            ColorResolver.toPixels(25.0F) + a.b.bottom,
                            b);
                }
            }
        }
    }
}
