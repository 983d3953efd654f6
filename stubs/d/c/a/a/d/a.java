// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.d;

import android.graphics.DashPathEffect;

/** Axis base: colours, label count, grid and axis line flags, custom range. */
public class a extends b {
    /** Grid colour and axis line colour. */
    public int h_3 = 0xFFDDDDDD;
    public int j_3 = 0xFF888888;
    /** Number of labels. */
    public int p = 6;
    /** Draw grid lines, draw the axis line. */
    public boolean t = true;
    public boolean u = true;
    public DashPathEffect y;
    /** Custom minimum and maximum set; G maximum, H minimum, I range. */
    public boolean E;
    public boolean F;
    public float G;
    public float H;
    public float I;
    /** Distance of the labels from the axis, in px. */
    public float offset = d.c.a.a.l.j.a(5f);

    /** Text size in dp, kept within 6..24. */
    public void a(float size) {
        e_3 = d.c.a.a.l.j.a(Math.max(6f, Math.min(24f, size)));
    }

    /** Label offset in dp. */
    public void b(float dp) {
        offset = d.c.a.a.l.j.a(dp);
    }

    /** Label count, kept within 2..25. */
    public void a(int count, boolean force) {
        p = Math.max(2, Math.min(25, count));
    }
}
