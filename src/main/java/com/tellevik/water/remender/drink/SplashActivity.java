/*
 * Routes app launch to the setup screen, seeding default cup size, weight and day times, while
 * setup is pending, and otherwise to MainActivity.
 */
package com.tellevik.water.remender.drink;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import support.flags.InitFlags;

import com.tellevik.water.remender.drink.activity.SetupActivity;

import app.drink.prefs.AppPrefs;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (InitFlags.isSetupPending()) {
            AppPrefs.setCupSize(200);
            AppPrefs.setWeight(70f);
            // Times are milliseconds from midnight: 6*60*60*1000 = 21,600,000 for 06:00, and
            // 22*60*60*1000 = 79,200,000 for 22:00.
            AppPrefs.setWakeUpTime(6 * 60 * 60 * 1000L);
            AppPrefs.setBedTime(22 * 60 * 60 * 1000L);
            intent = new Intent(this, SetupActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
    }
}
