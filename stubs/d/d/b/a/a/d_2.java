// Stand-in for the ads SDK's AdRequest, which the registry does not serve.
package d.d.b.a.a;

/**
 * An ad request; it carries nothing.
 */
public class d_2 {
    /** Builder: new d_2.a_2().a() builds one. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
