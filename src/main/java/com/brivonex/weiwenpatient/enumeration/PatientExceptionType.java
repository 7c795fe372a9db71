/*
 * Maps server error keys to user-facing messages; toString returns the message, while name() still
 * gives the key.
 */
package com.brivonex.weiwenpatient.enumeration;

/**
 * Error keys the server answers with; toString gives the text shown to the user.
 */
public enum PatientExceptionType {
	SESSION_TIMEOUT("登录已过期，请重新登录"),
	REQUEST_USER_INVALIDATE("用户无效，请重新登录");

	private final String message;

	PatientExceptionType(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
