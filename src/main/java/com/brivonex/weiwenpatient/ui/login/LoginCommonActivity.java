/*
 * Shared base for the login screens. Subclasses set layoutId before onCreate, which inflates that
 * layout and prepares a progress dialog that cannot be cancelled. goSinaLogin tries SSO with a
 * SinaSsoListener and otherwise opens SinaWebLoginActivity for a result. Replies to the requests
 * the listener sends go to the shared LoginCallBack, which reads sessionId and accessToken from
 * this activity.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

import java.net.URLEncoder;
import java.util.ArrayList;

public class LoginCommonActivity extends BasePatientActivity {

	public static final int REQUEST_WEB_LOGIN = 8888;
	protected int layoutId;
	protected Dialog dialog;
	protected com.sina.weibo.sdk.a.a.a mSsoHandler;
	private static Context context = null;
	String sessionId;
	ResultItem item = null;
	private ArrayList listPrice = new ArrayList();
	/**
	 * Set by SinaSsoListener from the SSO bundle; it stays empty until then.
	 */
	String accessToken = "";
	RequestController callBack = new LoginCallBack(this);

	/**
	 * Joins the parameters in getParamsName order, URL-encoding each value as UTF-8 and treating
	 * null as empty, then passes the result to DataUtils.appendQuery. Example: names [a, b] with a
	 * = "x y" and b = null give "a=x+y&b=". A pair whose encoding throws is left out, because
	 * encode runs before append.
	 */
	protected String buildRequestUrl(final HttpRequest httpRequest) {
		final StringBuffer params = new StringBuffer();
		if (httpRequest.hasParams()) {
			final int begin = 0;
			final int len = httpRequest.getParamsName().size();
			for(int i=0;i<len;i++) {
				final String key = (String) httpRequest.getParamsName().get(i);
				final Object value = httpRequest.getParams().get(key);
				try {
					params.append((i != begin ? "&" : "") + key + "="
							+ URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
		return DataUtils.appendQuery(httpRequest.getRequestUrl(), params.toString());
	}

	protected void cancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		simpleFinish(RESULT_CANCELED);
	}

	protected void goSinaLogin() {
		com.sina.weibo.sdk.api.a.c authApi = new com.sina.weibo.sdk.api.a.d(this, getString(R.string.sina_weiwen_appkey), false);
		// When a() and b() both return true on authApi, login goes through mSsoHandler with a
		// SinaSsoListener; otherwise it falls back to the web login screen.
		if (authApi.a() && authApi.b()) {
			com.sina.weibo.sdk.a.b weiboAuth = new com.sina.weibo.sdk.a.b(this, getString(R.string.sina_weiwen_appkey), getString(R.string.sina_login_callback_url),
					getString(R.string.sina_weiwen_scope));
			mSsoHandler = new com.sina.weibo.sdk.a.a.a(this, weiboAuth);
			mSsoHandler.a(new SinaSsoListener(this));
		} else {
			goSinaWebLogin();
		}
	}

	public void goSinaWebLogin() {
		mSsoHandler = null;
		// mSsoHandler is cleared first so that LoginActivity.onActivityResult handles the
		// REQUEST_WEB_LOGIN result itself.
		simpleStartActivityForResult(SinaWebLoginActivity.class, REQUEST_WEB_LOGIN);
	}

	protected void loginSucess() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		simpleStartActivity(LoginActivity.class);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		// The dialog is created only here, and ssoLoginLoading just shows it, so onCreate must
		// have run first.
		dialog = ImageUtils.createProgressDialog(this, "登录");
		dialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeLoadingView(this);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void registerPush() {
		context = getApplicationContext();
		XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(context);

	}

	protected void ssoLoginError() {
		Toast.makeText(this, "登录失败，请稍候重试", Toast.LENGTH_SHORT).show();
		cancel();
	}

	protected void ssoLoginLoading() {
		dialog.show();
	}

	protected void ssoLoginSucess() {
		loginSucess();
	}
}
