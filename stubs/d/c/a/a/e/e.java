// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.e;

import java.util.List;

/** Data set base: entries, label and bar colours (one per entry, repeated when shorter). */
public class e {
    public final List<c_2> entries;
    public final String label;
    public int[] colors = { 0xFF888888 };

    public e(List<c_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void a(int[] colors) {
        this.colors = colors;
    }
}
