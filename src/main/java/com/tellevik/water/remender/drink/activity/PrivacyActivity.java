/*
 * Loads the privacy policy URL from resources into a WebView. PrivacyWebViewClient receives the
 * error view, and PrivacyReloadClickListener receives both the error view and the WebView. The URL
 * is kept in pageUrl, and getPageUrl exposes it to code outside the class.
 */
package com.tellevik.water.remender.drink.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellevik.water.remender.drink.R;
import com.tellevik.water.remender.drink.WaterApp;

import app.drink.listeners.PrivacyBackClickListener;
import app.drink.listeners.PrivacyReloadClickListener;
import app.drink.listeners.PrivacyWebViewClient;

/**
 * Privacy policy page (R.string.privacy_url) in a WebView; a load error shows the retry view.
 */
public class PrivacyActivity extends AppCompatActivity {
    public String pageUrl;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(WaterApp.baseHelper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        pageUrl = getString(R.string.privacy_url);
        View errorView = findViewById(R.id.layout_error);
        WebView webView = (WebView) findViewById(R.id.web_privacy);
        webView.setWebViewClient(new PrivacyWebViewClient(this, errorView));
        findViewById(R.id.btn_reload).setOnClickListener(new PrivacyReloadClickListener(this, errorView, webView));
        findViewById(R.id.btn_back).setOnClickListener(new PrivacyBackClickListener(this));
        // The client and the listeners are attached before loadUrl, so callbacks from the first
        // load, errors included, already reach PrivacyWebViewClient.
        webView.loadUrl(pageUrl);
    }

    public static String getPageUrl(PrivacyActivity activity) {
        return activity.pageUrl;
    }
}
