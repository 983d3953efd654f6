/*
 * Shows the reminder-sound screen: a back button, plus a pager whose pages come from
 * SoundPagerAdapter, with the tab strip bound to that pager so tabs and pages move together.
 */
package com.tellevik.water.remender.drink.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

import app.drink.listeners.SoundBackClick;
import ui.sound.SoundPagerAdapter;

/**
 * Reminder sound: two tabs, the app's own sounds and the phone's notification sounds.
 */
public class SoundActivity extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context base) {
        // The base context is swapped for the one WaterApp.baseHelper.wrap returns before the
        // activity builds any views from it.
        super.attachBaseContext(WaterApp.baseHelper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        findViewById(R.id.btn_back).setOnClickListener(new SoundBackClick(this));
        ViewPager pager = (ViewPager) findViewById(R.id.vp_sound);
        // Setting the adapter first means the tab strip bound on the next line takes its tabs from
        // these pages.
        pager.setAdapter(new SoundPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tab_sound)).setupWithViewPager(pager);
    }
}
