package app.drink.dialog;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup below its anchor.
 */
public class PopupPositioner {

    /**
     * x and y offset the popup from the anchor's bottom edge, and gravity picks which side it
     * aligns to.
     */
    public static void showAt(PopupWindow popup, View anchor, int x, int y, int gravity) {
        popup.showAsDropDown(anchor, x, y, gravity);
    }
}
