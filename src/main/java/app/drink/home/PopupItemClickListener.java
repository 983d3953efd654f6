/*
 * Handles taps on home list rows by showing a small popup anchored to the tapped view. Its edit
 * action opens the drink edit dialog, and its delete action removes the record from the list, the
 * repository and the adapter. The fragment holds the one open popup, so a new tap first dismisses
 * the previous one. Both actions dismiss the popup and clear the reference before acting.
 */
package app.drink.home;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tellevik.water.remender.drink.R;

import model.drink.CountRecord;
import model.drink.DrinkRepository;

import app.drink.dialog.PopupPositioner;
import app.drink.util.ColorResolver;

public class PopupItemClickListener implements HomeFragment.OnItemClickListener {
    public final HomeFragment ownerRef;

    @Override
    public final void onItemClick(View view, int position) {
        // Positions outside the record list are ignored. With an empty list the upper bound is -1,
        // so no tap opens a popup.
        if (position >= 0 && position <= HomeFragment.getDrinkRecords(this.ownerRef).size() - 1) {
            if (HomeFragment.getPopup(this.ownerRef) != null) {
                HomeFragment.getPopup(this.ownerRef).dismiss();
                HomeFragment.setPopup(this.ownerRef, (PopupWindow) null);
            }
            View popup_edit = LayoutInflater.from(HomeFragment.getMainActivity(this.ownerRef)).inflate(R.layout.popup_edit, null);
            HomeFragment.setPopup(this.ownerRef, new PopupWindow(popup_edit, ColorResolver.toPixels(130), ColorResolver.toPixels(110)));
            HomeFragment.getPopup(this.ownerRef).setFocusable(true);
            HomeFragment.getPopup(this.ownerRef).setTouchable(true);
            HomeFragment.getPopup(this.ownerRef).setOutsideTouchable(true);
            // The popup is focusable and outside-touchable and has a transparent background
            // drawable, so a touch outside it closes it.
            HomeFragment.getPopup(this.ownerRef).setBackgroundDrawable(new ColorDrawable(0));
            // Both actions capture the row position from when the popup opened.
            popup_edit.findViewById(R.id.h0).setOnClickListener(new EditRecordClickListener(this, position));
            popup_edit.findViewById(R.id.ff).setOnClickListener(new DeleteRecordClickListener(this, position));
            PopupWindow popup = HomeFragment.getPopup(this.ownerRef);
            // The popup is placed with no horizontal offset and a vertical offset of minus
            // toPixels(12).
            int dp = -ColorResolver.toPixels(12);
            PopupPositioner.showAt(popup, view, 0, dp, 5);
        }
    }

    public PopupItemClickListener(HomeFragment fragment) {
        this.ownerRef = fragment;
    }

    /**
     * "Edit": closes the popup and opens the edit dialog for the row.
     */
    class EditRecordClickListener implements View.OnClickListener {
        public final int position;

        public EditRecordClickListener(PopupItemClickListener listener, int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            HomeFragment.getPopup(ownerRef).dismiss();
            HomeFragment.setPopup(ownerRef, (PopupWindow) null);
            // EditDrinkDialog is an inner class of the fragment, so it is created through the
            // fragment instance.
            ownerRef.new EditDrinkDialog(ownerRef, HomeFragment.getMainActivity(ownerRef), position).show();
        }
    }

    /**
     * "Delete": closes the popup, deletes the record in the database and removes its row. The row
     * above is redrawn for its timeline icon, then the totals.
     */
    class DeleteRecordClickListener implements View.OnClickListener {
        public final int position;

        public DeleteRecordClickListener(PopupItemClickListener listener, int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            HomeFragment.getPopup(ownerRef).dismiss();
            HomeFragment.setPopup(ownerRef, (PopupWindow) null);
            // The record leaves the list before the adapter is notified, so the adapter already
            // sees the shorter list. The record's mTime identifies the database entry.
            CountRecord record = (CountRecord) HomeFragment.getDrinkRecords(ownerRef).remove(position);
            DrinkRepository.getInstance().deleteRecord(record.mTime);
            HomeFragment.getDrinkList(ownerRef).getAdapter().notifyItemRemoved(position);
            HomeFragment.getDrinkList(ownerRef).getAdapter().notifyItemChanged(position - 1, 1);
            // Totals are refreshed last, after the list and the database have both dropped the
            // record.
            ownerRef.updateProgress(false);
        }
    }
}
