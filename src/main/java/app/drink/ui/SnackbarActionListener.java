package app.drink.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevik.water.remender.drink.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Shows a long snackbar whose action view is hidden and unclickable, so only the message is shown.
 */
public class SnackbarActionListener implements View.OnClickListener {
    public SnackbarActionListener(MainActivity activity)
    {
    }

    @Override public void onClick(View v) {
        Snackbar snackbar = Snackbar.make(v, "Replace with your own action", Snackbar.LENGTH_LONG);

        // Assumes the snackbar's first child is a SnackbarContentLayout; any other layout makes
        // this cast fail.
        TextView textView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();

        // result is ignored
        TextUtils.isEmpty("Action");

        textView.setVisibility(View.GONE);  // This will hide the action of snackbar
        textView.setOnClickListener(null);

        // Set before show() so the setting is already in place when the snackbar is shown.
        snackbar.setAction("Action", null);

        snackbar.show();
    }
}
