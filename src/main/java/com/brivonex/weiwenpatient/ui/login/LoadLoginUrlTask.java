/*
 * Runnable that WebLoginActivity.onCreate posts with a delay; when it runs, it attaches the given
 * WebViewClient and loads the login URL.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.webkit.WebViewClient;

class LoadLoginUrlTask implements Runnable {
	final WebLoginActivity activity;
	final WebViewClient client;
	LoadLoginUrlTask(WebLoginActivity activity, WebViewClient client) {
		this.activity=activity;
		this.client=client;
	}
	@Override
	public void run() {
		activity.loadLoginUrl(client);
	}
}
