/*
 * Receives the outcome of Weibo SSO for LoginCommonActivity. A cancel closes the screen with a
 * toast, and an error or an invalid token falls back to web login. A valid token starts the server
 * login chain.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.exception.WeiboException;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.weiwenpatient.services.PatientRequests;

class SinaSsoListener implements com.sina.weibo.sdk.a.d {

	final LoginCommonActivity activity;
	SinaSsoListener(LoginCommonActivity activity) {
		this.activity=activity;
	}

	@Override
	public void a() {
		activity.cancel();
		Toast.makeText(activity.getApplicationContext(), "登录取消", Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(Bundle values) {
		a_2 accessToken = a_2.a(values);
		// When accessToken.a() returns true, the uid, access_token and expires_in values are sent
		// as request 8869. The token is kept in activity.accessToken because LoginCallBack reuses
		// it for request 8870.
		if (accessToken.a()) {
			String uid = values.getString("uid");

			String token = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			activity.showLoadingView(null, activity, "正在登录");
			activity.accessToken = token;
			HttpRequest tokenReq = PatientRequests.saveSessionUserMappingRequest(uid, token, expiresIn);
			activity.helper.execute(tokenReq, activity.callBack, 8869);

		} else {
			Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
			activity.goSinaWebLogin();
		}
	}

	@Override
	public void a(WeiboException e) {
		Toast.makeText(activity.getApplicationContext(), "SSO登录失败 : " + e.getMessage(), Toast.LENGTH_LONG).show();
		activity.goSinaWebLogin();
	}

}
