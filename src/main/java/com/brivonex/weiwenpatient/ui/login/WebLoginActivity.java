/*
 * Base for login through a web page. onCreate clears cookies, configures the WebView with
 * JavaScript on and images blocked, and exposes this activity to page scripts as callBackHandler.
 * 200 ms later LoadLoginUrlTask attaches a LoginWebViewClient and opens loginURL. When that client
 * sees the login page finish, it shows the dialog and passes the page text to handleLoginCallBack.
 * That method stores the session and sends push-token and user-info requests, whose replies go to
 * WebLoginCallBack.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.brivonex.mobile.base.controller.RequestController;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.ui.view.ImageUtils;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.app.BasePatientActivity;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.util.AppPreferences;
import com.brivonex.weiwenpatient.services.PatientRequests;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class WebLoginActivity extends BasePatientActivity {
	/**
	 * Subclasses must set loginURL and layoutId before calling super.onCreate.
	 */
	protected String loginURL, loginCallBackURL;
	protected int layoutId;
	protected Dialog dialog;
	public static final int REQUEST_LOGIN_SUCESS = 2100;
	WebView webView;
	/**
	 * Read and written by LoginWebViewClient to tell a login-page load apart from other pages.
	 */
	boolean startLogin;
	private static Context context = null;
	private ArrayList listPrice = new ArrayList();
	/**
	 * Volatile because showDailog runs on the UI thread from onPageFinished, while Android calls
	 * JavaScript interface methods on a WebView background thread.
	 */
	private volatile boolean awaitingLoginResult;
	protected RequestController callBack = new WebLoginCallBack(this);

	final void loadLoginUrl(WebViewClient client) {
		webView.setWebViewClient(client);
		webView.requestFocus();
		webView.loadUrl(loginURL);
	}

	/**
	 * Removes all stored cookies so the login page opens without an earlier session.
	 */
	private void rmCookie() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().startSync();
	}

	@JavascriptInterface
	public void handleLoginCallBack(String tokenJson) {
		// Only one result is handled per showDailog call; repeated or unprompted script calls
		// return at once.
		if (!awaitingLoginResult) {
			return;
		}
		awaitingLoginResult = false;

		// Expects the page text to be JSON such as {"sessionId":"s1","token":"t1"}: s1 is saved as
		// the session and t1 is used for the 8870 user-info request. Text that is not JSON throws,
		// and both failure paths dismiss the dialog and show error_login.
		try {
			JSONObject json = new JSONObject(tokenJson);
			User user = PatientContext.getUser();
			ResultItem item = DataUtils.jsonToResultItem(json);
			if (!DataUtils.isEmpty(item)) {
				String sessionId = item.getString("sessionId");
				String token = item.getString("token");
				PatientContext.getUser().setSessionId(sessionId);
				AppPreferences.saveSessionId(this.getApplicationContext(), sessionId);
				user.setSessionId(sessionId);
				PatientContext.setUser(user);
				registerPush();
				// 发送token请求
				HttpRequest tokenReq = PatientRequests.sendTokenRequest(XGPushConfig.getToken(this));
				this.helper.execute(tokenReq, callBack, 1260);
				HttpRequest loginReq = PatientRequests.loginInfoRequest(token);
				this.helper.execute(loginReq, callBack, 8870);
			} else {
				dialog.dismiss();
				Toast.makeText(this, getString(R.string.error_login), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			dialog.dismiss();
			Toast.makeText(this, getString(R.string.error_login), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@SuppressLint("JavascriptInterface")
	@Override
	@JavascriptInterface
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		webView = (WebView) findViewById(R.id.login_webview);
		rmCookie();
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBlockNetworkImage(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setSavePassword(false);
		// Registers this activity under the name callBackHandler, which is the name the script
		// injected by LoginWebViewClient calls.
		webView.addJavascriptInterface(this, "callBackHandler");
		WebViewClient webViewClient = new LoginWebViewClient(this, webSettings);
		// handler comes from the base activity; the client is attached only when the delayed task
		// runs, so no LoginWebViewClient callbacks fire before then.
		handler.postDelayed(new LoadLoginUrlTask(this, webViewClient), 200);
	}

	@Override
	protected void onDestroy() {
		webView.setVisibility(View.GONE);
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}

	protected abstract void onFinishLogin();

	public void registerPush() {
		context = getApplicationContext();
		XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(context);
	}

	public void showDailog() {
		awaitingLoginResult = true;
		// Each call replaces any earlier dialog. awaitingLoginResult is set first so that the
		// script result which follows is accepted.
		dialog = ImageUtils.createProgressDialog(this, "正在登录，请稍后。。。");
		dialog.setCancelable(false);
		dialog.show();
	}
}
