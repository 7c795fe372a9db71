/*
 * Reads the installed app's version code and its channel meta-data from the package manager. Each
 * falls back to 0 or null when the package is not found.
 */
package com.brivonex.weiwenpatient.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * What the version check tells the server about the installed app.
 */
public class DeviceInfo {

	/**
	 * The installed versionCode, 0 when it can't be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The app's channel, from the manifest's UMENG_CHANNEL meta-data.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Also null when the bundle lacks this key or holds a non-string value under it,
			// because Bundle.getString does not convert values.
			return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
