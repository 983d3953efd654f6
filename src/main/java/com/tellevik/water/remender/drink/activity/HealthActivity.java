/*
 * Shows the static health tips page in the app language and wires its back button to
 * HealthBackClick.
 */
package com.tellevik.water.remender.drink.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

import app.drink.listeners.HealthBackClick;

/**
 * The health tips page, opened from "more tips" on the home tab.
 */
public class HealthActivity extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context base) {
        // Wrapping the base context here makes every resource the page loads use the language
        // chosen through LocaleManager, not the system one.
        super.attachBaseContext(WaterApp.baseHelper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        findViewById(R.id.btn_back).setOnClickListener(new HealthBackClick(this));
    }
}
