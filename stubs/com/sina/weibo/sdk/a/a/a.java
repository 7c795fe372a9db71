/* Stand-in for the Sina Weibo SDK's SSO handler (obfuscated a.a.a): signs in through the Weibo client app. */
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.d;
import com.sina.weibo.sdk.exception.WeiboException;

public class a {
	public static final int REQUEST_CODE = 32973;
	public static final String SSO_PACKAGE = "com.sina.weibo";
	public static final String SSO_ACTIVITY = "com.sina.weibo.SSOActivity";
	private final Activity activity;
	private final b auth;
	private d listener;

	public a(Activity activity, b auth) {
		this.activity = activity;
		this.auth = auth;
	}

	public void a(d listener) {
		this.listener = listener;
		Intent intent = new Intent();
		intent.setClassName(SSO_PACKAGE, SSO_ACTIVITY);
		intent.putExtra("appKey", auth.appKey);
		intent.putExtra("redirectUri", auth.redirectUrl);
		intent.putExtra("scope", auth.scope);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			listener.a(new WeiboException(e.getMessage()));
		}
	}

	public void a(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			Bundle extras = data == null ? null : data.getExtras();
			listener.a(extras == null ? new Bundle() : extras);
		} else {
			listener.a();
		}
	}
}
