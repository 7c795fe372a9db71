/*
 * Links WebView load events to the activity's loading indicator and routes navigation. The
 * indicator is shown when a page starts and closed when it finishes or fails. Every URL is handled
 * here: login-prefix links go to the activity, tel: links open the dialer, and all others load
 * again in the same WebView.
 */
package com.brivonex.weiwenpatient.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.util.DebugLog;

class LoadStateWebViewClient extends WebViewClient {
    final WebViewActivity activity;
    final WebView webView;

    LoadStateWebViewClient(final WebViewActivity activity, final WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        super.onLoadResource(view, url);
        DebugLog.debug(WebViewActivity.TAG, "onLoadResource url:" + url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        activity.closeLoadingView(activity);

        // configureWebView turns automatic image loading off below KitKat. The first page that
        // finishes turns it back on, and it stays on after that.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        DebugLog.debug(WebViewActivity.TAG, "url:" + url);
        super.onPageStarted(view, url, favicon);
        activity.showLoadingView(activity);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String url) {
        super.onReceivedError(view, errorCode, description, url);
        activity.closeLoadingView(activity);
        DebugLog.debug(WebViewActivity.TAG, "onReceivedError" + description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url.startsWith(activity.getResources().getString(R.string.msina_login))) {
            activity.goSinaLogin(url);
        } else if (!url.startsWith("tel:")) {
            view.loadUrl(url);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        }
        // Returning true tells WebView that this client handled every URL, including those it
        // loaded itself with loadUrl.
        return true;
    }
}
