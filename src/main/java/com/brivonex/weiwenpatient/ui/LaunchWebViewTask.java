/*
 * Timer task that SystemInitBrowserActvity schedules two seconds after it starts; it opens
 * WebViewActivity and then finishes that startup screen.
 */
package com.brivonex.weiwenpatient.ui;

import com.brivonex.weiwenpatient.ui.webview.WebViewActivity;

import java.util.TimerTask;

class LaunchWebViewTask extends TimerTask {
	final SystemInitBrowserActvity activity;
	LaunchWebViewTask(SystemInitBrowserActvity systemInitBrowserActvity) {
		activity=systemInitBrowserActvity;
	}
	
	@Override
	public void run() {
		activity.simpleStartActivity(WebViewActivity.class);
		activity.simpleFinish();
	}
}
