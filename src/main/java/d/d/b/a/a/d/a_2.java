/*
 * Seven consecutive int identifiers, each one above the previous; set in a static block, they are
 * not compile-time constants, so reading one initializes this class.
 */
package d.d.b.a.a.d;

public final class a_2 {
    public static final int s1;
    public static final int s2;
    public static final int s3;
    public static final int s4;
    public static final int s5;
    public static final int s6;
    public static final int s7;

    static {
        s1 = 2131624110;
        s2 = 2131624111;
        s3 = 2131624112;
        s4 = 2131624113;
        s5 = 2131624114;
        s6 = 2131624115;
        s7 = 2131624116;
    }
}
