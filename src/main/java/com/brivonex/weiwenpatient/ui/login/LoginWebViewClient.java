/*
 * Drives the web login page for WebLoginActivity through the shared startLogin flag. A page under
 * loginURL is hidden if it starts while the flag is still set. When such a page finishes with the
 * flag set, the flag is cleared, the progress dialog is shown and the body text is passed to
 * handleLoginCallBack; every other finished page has auther(true) run. Network images are
 * unblocked after each page finishes.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoginWebViewClient extends WebViewClient {
	final WebLoginActivity activity;
	final WebSettings settings;

	LoginWebViewClient(WebLoginActivity activity, WebSettings settings) {
		this.activity = activity;
		this.settings = settings;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (url.startsWith(activity.loginURL) && activity.startLogin) {
			activity.startLogin = false;
			activity.showDailog();
			view.loadUrl("javascript:window.callBackHandler.handleLoginCallBack(document.body.innerText);");
		} else {
			activity.webView.loadUrl("javascript:auther(true);");
		}
		settings.setBlockNetworkImage(false);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (url.startsWith(activity.loginURL) && activity.startLogin) {
			activity.webView.setVisibility(View.INVISIBLE);
		}
		// Set on every page start, so the next finish can take the callback branch.
		// onReceivedError clears the flag, which sends that page's finish to the else branch.
		activity.startLogin = true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.startLogin = false;
	}
}
