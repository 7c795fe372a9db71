package com.brivonex.weiwenpatient.util;

import android.util.Log;

import com.brivonex.weiwenpatient.core.PatientContext;

public class DebugLog {
	public static void debug(String tag, String msg) {
		// Messages are logged only in debug mode; otherwise they are dropped.
		if (PatientContext.isDebug()) {
			Log.d(tag, msg);
		}
	}
}
