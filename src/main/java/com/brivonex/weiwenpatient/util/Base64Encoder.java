/*
 * Encodes bytes as one-line Base64 text through Android's Base64 class.
 */
package com.brivonex.weiwenpatient.util;

import android.util.Base64;

public class Base64Encoder {

	/**
	 * Base64 without line breaks.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
