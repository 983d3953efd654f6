// Stand-in for the ads SDK's InterstitialAd, which the registry does not serve.
package d.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that shows nothing. Loading tells the listener "loaded"; showing tells it
 * "closed". Both go through the main looper.
 */
public class i {
    public final Context context;
    public String adUnitId;
    public b_2 listener;
    public boolean loaded;

    public i(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String id) {
        this.adUnitId = id;
    }

    /** Sets the listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(d_2 request) {
        // Always loads, unlike the real ads SDK, which can report a failed load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }

    /** Is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Show: nothing to show, so the ad counts as closed at once. */
    public void c() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }
}
