/* Stand-in for the Sina Weibo SDK's access token holder (obfuscated a.a_2): read from the auth result extras. */
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
	public String uid;
	public String token;
	public String expiresIn;

	public static a_2 a(Bundle values) {
		a_2 t = new a_2();
		if (values != null) {
			t.uid = values.getString("uid");
			t.token = values.getString("access_token");
			t.expiresIn = values.getString("expires_in");
		}
		return t;
	}

	public boolean a() {
		return !TextUtils.isEmpty(token);
	}
}
