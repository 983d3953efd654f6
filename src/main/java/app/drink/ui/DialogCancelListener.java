/*
 * Any dialog button wired to this listener cancels the dialog, which dismisses it and fires its
 * OnCancelListener if one is set.
 */
package app.drink.ui;

import android.content.DialogInterface;

import com.tellevik.water.remender.drink.MainActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(MainActivity activity)
    {
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
