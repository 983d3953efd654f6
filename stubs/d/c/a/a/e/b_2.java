// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.e;

import java.util.List;

/** Bar data set. */
public class b_2 extends e {
    public b_2(List<c_2> entries, String label) {
        super(entries, label);
    }
}
