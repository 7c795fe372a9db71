/* Stand-in for the Tencent XG push SDK's XGPushManager: registers this install's token. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static void registerPush(Context context) {
		XGPushConfig.getToken(context);
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onSuccess(XGPushConfig.getToken(context), 0);
	}

	public static void unregisterPush(Context context) {
		context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
				.remove(XGPushConfig.KEY_TOKEN).commit();
	}
}
