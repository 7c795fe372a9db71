/* Stand-in for the Sina Weibo SDK's client API interface (obfuscated api.a.c): is the Weibo client there. */
package com.sina.weibo.sdk.api.a;

public interface c {
	boolean a();

	boolean b();
}
