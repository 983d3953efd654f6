/*
 * Confirming the exit dialog marks back as already pressed, closes the exit dialog, then calls
 * MainActivity.postRecreate.
 */
package app.drink.ui;

import android.content.DialogInterface;

import com.tellevik.water.remender.drink.MainActivity;

public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Set before dismissing, so the flag is already true when the dialog closes and the
        // recreate is posted.
        MainActivity.setBackPressedOnce(activity, true);
        MainActivity.getExitDialog(activity).dismiss();
        MainActivity.postRecreate(activity);
    }
}
