/*
 * Retries the privacy page: a click hides the given progress view and loads the address from
 * PrivacyActivity.getPageUrl into the WebView again.
 */
package app.drink.listeners;

import android.view.View;
import android.webkit.WebView;

import com.tellevik.water.remender.drink.activity.PrivacyActivity;

public class PrivacyReloadClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;
    public final View progressView;
    public final WebView webView;

    public PrivacyReloadClickListener(PrivacyActivity activity, View progressView, WebView webView) {
        this.activity = activity;
        this.progressView = progressView;
        this.webView = webView;
    }

    @Override
    public final void onClick(View view) {
        // INVISIBLE keeps the view's layout space; PrivacyWebViewClient sets its own progress view
        // back to VISIBLE when a load fails.
        progressView.setVisibility(View.INVISIBLE);
        webView.loadUrl(PrivacyActivity.getPageUrl(activity));
    }
}
