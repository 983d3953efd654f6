// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.d;

/** Legend entry. */
public class f {
    public String a;

    public f(String label) {
        a = label;
    }
}
