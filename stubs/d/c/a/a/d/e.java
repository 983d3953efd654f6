// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.d;

/** Legend: the chart fills one entry per data set. */
public class e extends b {
    public f[] g = new f[0];
}
