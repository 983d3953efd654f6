/*
 * Keeps page loads inside one WebView and makes a progress view visible whenever a load error is
 * reported; the reload click listener hides it again.
 */
package app.drink.listeners;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellevik.water.remender.drink.activity.PrivacyActivity;

public class PrivacyWebViewClient extends WebViewClient {
    public final View progressView;

    public PrivacyWebViewClient(PrivacyActivity activity, View progressView) {
        this.progressView = progressView;
    }

    @Override
    public final void onReceivedError(WebView webView, int code, String desc, String failingUrl) {
        // This is the older signature; both overloads are overridden so an error shows the view on
        // old and new API levels.
        super.onReceivedError(webView, code, desc, failingUrl);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // This overload is also called for failing subresources such as images, not only the main
        // page, so those errors show the view too.
        super.onReceivedError(webView, request, error);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true tells WebView the host handled the URL, so the link opens here instead of
        // in another app.
        webView.loadUrl(url);

        return true;
    }
}
