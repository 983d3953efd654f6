// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.d;

/** X axis. */
public class h extends a {
    public a_2 N = a_2.TOP;

    /** Position of the x axis. */
    public enum a_2 { TOP, BOTTOM }
}
