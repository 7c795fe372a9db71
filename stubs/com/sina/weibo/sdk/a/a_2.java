/* Stand-in for the Sina Weibo SDK's access token holder (obfuscated a.a_2): read from the auth result extras. */
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
	public String uid;
	public String token;
	public String expiresIn;

	public static a_2 a(Bundle values) {
		a_2 accessToken = new a_2();
		if (values != null) {
			accessToken.uid = values.getString("uid");
			accessToken.token = values.getString("access_token");
			accessToken.expiresIn = values.getString("expires_in");
		}
		return accessToken;
	}

	public boolean a() {
		return !TextUtils.isEmpty(token);
	}
}
