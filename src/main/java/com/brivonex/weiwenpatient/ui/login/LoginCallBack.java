/*
 * Handles the replies in the two-step Weibo SSO login for LoginCommonActivity. Code 8869 answers
 * the session-mapping request that SinaSsoListener sends. The returned sessionId is stored on the
 * activity, the shared user and the preferences; push is registered, the push token is posted
 * under 1260, and user info is requested under 8870 with the SSO access token. Code 8870 fills in
 * the user, saves profile fields and opens WebViewActivity. Replies to 1260 and any other code are
 * ignored.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.content.Intent;

import com.tencent.android.tpush.XGPushConfig;
import com.brivonex.mobile.base.controller.BaseRequestController;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.util.AppPreferences;
import com.brivonex.weiwenpatient.services.PatientRequests;
import com.brivonex.weiwenpatient.ui.webview.WebViewActivity;

import org.json.JSONObject;

class LoginCallBack extends BaseRequestController {
	final LoginCommonActivity activity;
	LoginCallBack(LoginCommonActivity loginCommonActivity) {
		activity=loginCommonActivity;
	}
	@Override
	public void onSuccess(IResponseData data, int requestCode) {
		// The user is read once up front; both branches change this same object before storing it
		// back.
		User user = PatientContext.getUser();
		ResultItem item = data.getResultItem();
		switch (requestCode) {
			case 8869: {
				ResultItem result = item.getItem("data");
				// An empty "data" item ends the chain here: no push-token or user-info request is
				// sent.
				if (!DataUtils.isEmpty(result)) {
					activity.sessionId = result.getString("sessionId");
					PatientContext.getUser().setSessionId(activity.sessionId);
					AppPreferences.saveSessionId(activity.getApplicationContext(), activity.sessionId);
					user.setSessionId(activity.sessionId);
					PatientContext.setUser(user);
					activity.registerPush();
					// 发送token请求
					HttpRequest tokenReq = PatientRequests.sendTokenRequest(XGPushConfig.getToken(activity));
					activity.helper.execute(tokenReq, activity.callBack, 1260);
					HttpRequest req = PatientRequests.loginInfoRequest(activity.accessToken);
					// Uses the accessToken that SinaSsoListener saved before it sent request 8869.
					activity.helper.execute(req, activity.callBack, 8870);
				}
				break;
			}
			case 8870: {
				ResultItem result = item.getItem("data");
				if (DataUtils.isEmpty(result)) {
					break;
				}
				user.setToken(result.getString("token"));
				user.setWeibouid(result.getString("weiboID"));
				PatientContext.setUser(user);
				user.appendValues(result);
				// This sessionId was set on the activity by the 8869 branch of the same login.
				String sessionId = activity.sessionId;
				String photoUrl = result.getString("photoPicUrl");
				String nickName = result.getString("NICKNAME");
				AppPreferences.saveNickName(activity, nickName);
				AppPreferences.savePhotoUrl(activity, photoUrl);
				AppPreferences.saveSessionId(activity, sessionId);
				String token = XGPushConfig.getToken(activity);
				// 发送token请求
				HttpRequest tokenReq = PatientRequests.sendTokenRequest(XGPushConfig.getToken(activity));
				activity.helper.execute(tokenReq, activity.callBack, 1260);
				boolean isDoctor = result.getBooleanValue("isdoctor");
					Intent iLoadurl = new Intent(activity, WebViewActivity.class);
					JSONObject params = new JSONObject();
					// The start URL is the m_index_url resource plus "?", signed by PatientContext
					// with an empty parameter object.
					iLoadurl.putExtra(
							"loadurl",
							PatientContext.signParams(
									activity.getResources().getString(R.string.m_index_url) + "?", params));
					activity.startActivity(iLoadurl);
				activity.finish();
				break;
			}
		}
	}

}
