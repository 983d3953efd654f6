/*
 * Shows the FAQ screen in the chosen locale, with back and help buttons and a banner. The banner
 * gets c() in onResume, b() in onPause and a() in onDestroy, each guarded against a null banner.
 */
package com.tellevik.water.remender.drink.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

import app.drink.ui.screens.BackClickListener;
import app.drink.ui.screens.HelpClickListener;
import app.drink.ui.ads.AdBannerFactory;

import d.d.b.a.a.f_2;

public class FAQActivity extends AppCompatActivity {
    public f_2 bannerAd;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(WaterApp.baseHelper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        // The view with id i3 opens help through HelpClickListener.
        findViewById(R.id.i3).setOnClickListener(new HelpClickListener(this));
        bannerAd = AdBannerFactory.createBanner(this);
    }

    @Override
    public void onDestroy() {
        // The banner is released before super.onDestroy runs.
        if (null != bannerAd) bannerAd.a();
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (null != bannerAd) bannerAd.b();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (null != bannerAd) bannerAd.c();
    }
}
