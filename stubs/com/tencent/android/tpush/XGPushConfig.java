/* Stand-in for the Tencent XG push SDK's XGPushConfig: one random token per install, kept in SharedPreferences. */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushConfig {
	static final String PREFS = "xg_push";
	static final String KEY_TOKEN = "token";

	public static void enableDebug(Context context, boolean debug) {
	}

	public static String getToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}
}
