/*
 * Builds the HTTP requests for server actions. createRequest sets the actions URL from a string
 * resource and the action's code as aid, and turns on zipping and signing. Each other builder
 * starts from it and adds its own parameters. Requests are only built here, not sent.
 */
package com.brivonex.weiwenpatient.services;

import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.core.PatientContext;

public class PatientRequests {

	public static HttpRequest exitRequest() {
		return createRequest(PatientActions.EXIST);
	}

	public static HttpRequest latestVersionRequest(int versionNo, String channel) {
		HttpRequest request = createRequest(PatientActions.LATEST_VERSION);
		request.addParameter("versionNo", versionNo);
		request.addParameter("channel", channel);
		return request;
	}

	public static HttpRequest createRequest(PatientActions action) {
		HttpRequest request = new HttpRequest();
		request.setRequestUrl(PathManager.getContext().getString(R.string.system_actions_url));
		request.addParameter("aid", action.value);
		// Zip and sign are set on every request, since every builder goes through here.
		request.setZip(true);
		request.setSign(true);
		return request;
	}

	public static HttpRequest loginInfoRequest(String token) {
		HttpRequest request = createRequest(PatientActions.GETLOGININFO);
		request.addParameter("token", token);
		return request;
	}

	public static HttpRequest saveSessionUserMappingRequest(String weibouid, String accessToken, String expireIn) {
		HttpRequest request = createRequest(PatientActions.SAVE_SESSION_USER_MAPPING);
		// The parameter key is accesstoken in lower case, while the argument is accessToken.
		request.addParameter("weibouid", weibouid);
		request.addParameter("accesstoken", accessToken);
		request.addParameter("expireIn", expireIn);
		return request;
	}

	/**
	 * 发送设备token
	 *
	 * @param deviceToken
	 * @return
	 */
	public static HttpRequest sendTokenRequest(String deviceToken) {
		// deviceToken goes under the deviceToken key; deviceType is a boolean, not a type name.
		HttpRequest request = createRequest(PatientActions.SENDTOKEN);
		request.addParameter("deviceToken", deviceToken);//设备token
		request.addParameter("deviceType", false);
		// deviceType is false in debug mode and true otherwise.
		if (PatientContext.isDebug()) {
			request.addParameter("deviceType", false);
		} else {
			request.addParameter("deviceType", true);
		}
		return request;
	}
}
