// Stand-in for the chart library (MPAndroidChart as d.c.a.a), which the registry does not serve.
package d.c.a.a.d;

/** Chart description (not drawn by the stand-in). */
public class c extends b {
}
