/* Stand-in for the Sina Weibo SDK's client API (obfuscated api.a.d): checks for the Weibo client app. */
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class d implements c {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	private final Context context;

	public d(Context context, String appKey, boolean checkSignature) {
		this.context = context;
	}

	@Override
	public boolean a() {
		try {
			context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean b() {
		return a();
	}
}
