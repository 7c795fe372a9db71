/* Stand-in for the Sina Weibo SDK's auth info (obfuscated a.b): app key, redirect URL and scope. */
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {
	public final String appKey;
	public final String redirectUrl;
	public final String scope;

	public b(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
