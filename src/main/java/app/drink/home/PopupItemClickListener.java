package app.drink.home;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevik.water.remender.drink.R;

import app.drink.dialog.PopupPositioner;
import app.drink.util.ColorResolver;

/**
 * Long or short item press on a drink record: it shows a small edit/delete popup anchored to the
 * tapped row.
 */
public class PopupItemClickListener implements HomeFragment.OnItemClickListener {
    public final HomeFragment ownerRef;

    @Override
    public final void onItemClick(View view, int position) {
        // Positions outside the current record list are ignored, which guards against a stale
        // index after the list has changed.
        if (position >= 0 && position <= HomeFragment.getDrinkRecords(this.ownerRef).size() - 1) {
            // Any popup already open is dismissed first, so at most one is ever shown.
            if (HomeFragment.getPopup(this.ownerRef) != null) {
                HomeFragment.getPopup(this.ownerRef).dismiss();
                HomeFragment.setPopup(this.ownerRef, (PopupWindow) null);
            }
            View popup_edit = LayoutInflater.from(HomeFragment.getMainActivity(this.ownerRef)).inflate(R.layout.popup_edit, null);
            // The popup is sized 130 x 110 dp. Focusable and outside-touchable with a transparent
            // background, so a tap outside it closes it.
            HomeFragment.setPopup(this.ownerRef, new PopupWindow(popup_edit, ColorResolver.dpToPx(130), ColorResolver.dpToPx(110)));
            HomeFragment.getPopup(this.ownerRef).setFocusable(true);
            HomeFragment.getPopup(this.ownerRef).setTouchable(true);
            HomeFragment.getPopup(this.ownerRef).setOutsideTouchable(true);
            HomeFragment.getPopup(this.ownerRef).setBackgroundDrawable(new ColorDrawable(0));
            popup_edit.findViewById(R.id.h0).setOnClickListener(new EditRecordClickListener(this, position));
            popup_edit.findViewById(R.id.ff).setOnClickListener(new DeleteRecordClickListener(this, position));
            PopupWindow popup = HomeFragment.getPopup(this.ownerRef);
            // Shifted 12 dp upward relative to the row; the final 5 is passed through to the
            // positioner as given.
            int dp = -ColorResolver.dpToPx(12);
            PopupPositioner.showAt(popup, view, 0, dp, 5);
        }
    }

    public PopupItemClickListener(HomeFragment fragment) {
        this.ownerRef = fragment;
    }
}
