// Stand-in for the ads SDK's AdSize, which the registry does not serve.
package d.d.b.a.a;

/**
 * An ad size in dp.
 */
public class e_2 {
    /** Banner, 320x50. */
    public static final e_2 a = new e_2(320, 50);
    /** Medium rectangle, 300x250. */
    public static final e_2 e = new e_2(300, 250);

    public final int width;
    public final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
