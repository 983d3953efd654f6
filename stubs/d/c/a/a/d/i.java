// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.d;

/** Y axis. */
public class i extends a {
    /** Draw the zero line. */
    public boolean M = true;
}
