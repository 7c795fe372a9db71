/* Stand-in for the Sina Weibo SDK's auth listener (obfuscated a.d). */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface d {
	void a();

	void a(Bundle values);

	void a(WeiboException e);
}
