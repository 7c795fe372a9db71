package com.brivonex.weiwenpatient.util;

import android.util.Log;

import com.brivonex.weiwenpatient.core.PatientContext;

public class DebugLog {
	public static void debug(String tag, String msg) {
		// Messages are logged only while the session is exempt; otherwise they are dropped.
		if (PatientContext.isSessionExempt()) {
			Log.d(tag, msg);
		}
	}
}
