// Stand-in for the ads SDK's AdView, which the registry does not serve.
package d.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner that shows nothing. Loading tells the listener (the last one set) "loaded" on the main
 * looper.
 */
public class f_2 extends FrameLayout {
    public e_2 adSize;
    public String adUnitId;
    public b_2 listener;

    public f_2(Context context) {
        super(context);
    }

    public void setAdSize(e_2 size) {
        this.adSize = size;
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(d_2 request) {
        // Always reports loaded; the real ads SDK can report a failed load instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }

    /** Destroy. */
    public void a() {
    }

    /** Pause. */
    public void b() {
    }

    /** Resume. */
    public void c() {
    }
}
