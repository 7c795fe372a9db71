/*
 * Handles the user-info reply (code 8870) that WebLoginActivity requests after a web login; the
 * push-token reply 1260 and all other codes are ignored. hideLoading dismisses the login dialog
 * for 8870. When the response passes the "ret" check, onSuccess copies the nickname, token and
 * Weibo ID into the shared user and opens WebViewActivity.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.content.Intent;

import com.brivonex.mobile.base.controller.BaseRequestController;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.ui.webview.WebViewActivity;

import org.json.JSONObject;

class WebLoginCallBack extends BaseRequestController {
	final WebLoginActivity activity;
	WebLoginCallBack(WebLoginActivity activity) {
		this.activity=activity;
	}
	@Override
	public void hideLoading(int requestCode) {
		switch (requestCode) {
		case 8870:
			activity.dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(IResponseData data, int requestCode) {
		User user = PatientContext.getUser();
		switch (requestCode) {
		case 8870: {
			ResultItem result = data.getResultItem();
			ResultItem item = result.getItem("data");
			// If getBooleanValue("ret", "ok") returns false, nothing further happens here and the
			// login screen stays open.
			boolean ret = result.getBooleanValue("ret", "ok");
			if (ret) {
				user.setWeiBoNickName(item.getString("nickName"));
				user.setToken(item.getString("token"));
				user.setWeibouid(item.getString("weiboID"));
				PatientContext.setUser(user);
				user.appendValues(item);
				Intent iLoadurl = new Intent(activity, WebViewActivity.class);
				JSONObject params = new JSONObject();
				// Opens the same signed m_index_url start page as LoginCallBack, and the login
				// activity finishes after launching it.
				iLoadurl.putExtra(
						"loadurl",
						PatientContext.signParams(
								activity.getResources().getString(R.string.m_index_url) + "?", params));
				activity.startActivity(iLoadurl);
				activity.finish();
			}
			break;
		}
		}
	}

}
