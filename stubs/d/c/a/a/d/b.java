// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.d;

import android.graphics.Typeface;

/** Component base: enabled flag, typeface, text size (px) and text colour. */
public class b {
    public boolean a = true;
    public Typeface d_3;
    public float e_3 = d.c.a.a.l.j.a(10f);
    public int f = 0xFF000000;
}
