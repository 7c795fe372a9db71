package com.brivonex.weiwenpatient.ui.login;

import android.webkit.WebViewClient;

class LoadLoginUrlTask implements Runnable {
	final WebLoginActivity activity;
	final WebViewClient client;
	LoadLoginUrlTask(WebLoginActivity activity, WebViewClient web) {
		this.activity=activity;
		this.client=web;
	}
	@Override
	public void run() {
		activity.loadLoginUrl(client);
	}
}
