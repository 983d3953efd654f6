/*
 * Holds one int identifier, assigned in a static initializer.
 */
package d.d.b.a.b;

public final class h {

    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = 2131624001;
    }
}
