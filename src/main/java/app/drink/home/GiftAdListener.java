package app.drink.home;

import android.view.View;

import d.d.b.a.a.b_2;
import d.d.b.a.a.d_2;
import d.d.b.a.a.i;

/**
 * The gift button of the home and history tabs and its full-screen ad: a tap shows the ad once it
 * has loaded; the button shows while an ad is ready and hides when loading fails or the ad closes,
 * and a closed ad is replaced by a new request.
 */
public abstract class GiftAdListener extends b_2 implements View.OnClickListener {

    /**
     * Both are read again on every event, so they must keep returning the same ad and the same
     * button for this listener's whole life.
     */
    public abstract i getAd();

    public abstract View getGiftButton();

    @Override
    public final void onClick(View v) {
        if (getAd().b()) {
            getAd().c();
        }
    }

    @Override
    public void d() {
        getGiftButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int code) {
        getGiftButton().setVisibility(View.GONE);
    }

    @Override
    public void a() {
        getGiftButton().setVisibility(View.GONE);
        getAd().a(new d_2.a_2().a());
    }
}
