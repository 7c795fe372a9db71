/*
 * Keeps the current patient user as process-wide static state, loading it lazily from the
 * serialized config file userinfo.obj and writing it back asynchronously after every change.
 * Request URLs are signed by appending a Base64 JSON blob built from that user's fields, and one
 * shared SoftCallbackRegistry is exposed for dispatching events.
 */
package com.brivonex.weiwenpatient.core;

import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.util.Base64Encoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientContext extends PathManager
{
	// 用户信息
	private static User currentUser;

	private static String sessionKey = null;

	/**
	 * Returns an empty string for an empty url and the url unchanged for a null param; otherwise
	 * it writes the user fields into param itself, then appends APP_SIGN= plus the Base64 of the
	 * JSON.
	 */
	public static String signParams(String url, JSONObject param) {
		if (DataUtils.isEmpty(url)) {
			return "";
		}

		if (param != null) {
			try {
				param.put("weiboUid", getUser().getWeibouid());
				param.put("token", getUser().getToken());
				param.put("nickName", getUser().getWeiBoNickName());
				param.put("from", "APP");
				param.put("apptype", "patient");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String signed = Base64Encoder.encode(param.toString().getBytes());
			url = url + "APP_SIGN=" + signed;
		}
		return url;
	}

	public static void setUser(User user) {
		currentUser = user;
		saveUser();
	}

	public static void putUserValue(String key, Object value) {
		getUser().addValue(key, value);
		saveUser();
	}

	public static User getUser() {
		if (currentUser == null) {
			// Runs on first access only; when deserialization yields null a fresh empty User is
			// used, so getUser never returns null.
			Object obj = DataUtils.deserializeFromFile(getConfigFile("userinfo.obj"));
			if (obj == null) {
				currentUser = new User();
			} else {
				currentUser = (User) obj;
			}
		}
		return currentUser;
	}

	public static void saveUser() {
		// Asynchronous, so the file may lag behind currentUser for a short time; every setter
		// calls this after changing the in-memory user.
		DataUtils.saveAsync(currentUser, getConfigFile("userinfo.obj"));
	}

	public static boolean isDebug() {
		return false;
	}


	public static SoftCallbackRegistry callbackRegistry = new SoftCallbackRegistry();
}
