// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.e;

import java.util.List;

/** Bar data: the data sets and the bar width as a share of one x step. */
public class a_2 {
    public final List<e> dataSets;
    public float j = 0.85f;

    public a_2(List<e> dataSets) {
        this.dataSets = dataSets;
    }
}
