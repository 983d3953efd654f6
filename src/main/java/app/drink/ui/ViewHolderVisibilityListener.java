/*
 * Shows or hides a held f_2 from callbacks: d() makes it VISIBLE, while a(int) makes it GONE,
 * which removes it from layout rather than only hiding it.
 */
package app.drink.ui;

import android.view.View;

import d.d.b.a.a.b_2;
import d.d.b.a.a.f_2;

public final class ViewHolderVisibilityListener extends b_2 {
    public final f_2 holder;

    public ViewHolderVisibilityListener(f_2 holder) {
        this.holder = holder;
    }

    @Override public void d() {
        holder.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int visibility) {
        // Объект холдера просто не будет показываться
        holder.setVisibility(View.GONE);
    }
}
