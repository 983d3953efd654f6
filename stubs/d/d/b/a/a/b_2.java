// Stand-in for the ads SDK's AdListener, which the registry does not serve.
package d.d.b.a.a;

/**
 * Ad callbacks; subclasses override what they need. No field or nested type named d or b here.
 */
public abstract class b_2 {
    /** The ad loaded. */
    public void d() {
    }

    /** The ad failed to load. */
    public void a(int code) {
    }

    /** The ad was closed. */
    public void a() {
    }
}
