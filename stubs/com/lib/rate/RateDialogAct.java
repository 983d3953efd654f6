// Stand-in for the rate library's RateDialogAct, which the registry does not serve.
package com.lib.rate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.rate.RateIds;

/**
 * The rate prompt, built in code: five stars (any tap counts as rated), "later" and "close".
 * Writes "pref_rate_star" / "pref_rate_late" in the prefs file "pref_rate".
 */
public class RateDialogAct extends Activity implements View.OnClickListener {
    public Button lateButton;
    public Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView content = new TextView(this);
        content.setText(getString(RateIds.rate_content));
        content.setTextSize(18);
        content.setGravity(Gravity.CENTER);
        root.addView(content);
        LinearLayout stars = new LinearLayout(this);
        stars.setGravity(Gravity.CENTER);
        for (int i = 1; i <= 5; i++) {
            Button star = new Button(this);
            star.setText("\u2605" + i);
            star.setOnClickListener(this);
            stars.addView(star, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        root.addView(stars);
        lateButton = new Button(this);
        lateButton.setText(getString(RateIds.rate_late));
        lateButton.setOnClickListener(this);
        root.addView(lateButton);
        closeButton = new Button(this);
        closeButton.setText(getString(RateIds.rate_close));
        closeButton.setOnClickListener(this);
        root.addView(closeButton);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = getSharedPreferences("pref_rate", MODE_PRIVATE);
        if (v == lateButton) {
            prefs.edit().putBoolean("pref_rate_late", true).commit();
        } else if (v != closeButton) {
            // One of the stars
            prefs.edit().putBoolean("pref_rate_star", true).commit();
            Toast.makeText(this, getString(RateIds.rate_thanks), Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
