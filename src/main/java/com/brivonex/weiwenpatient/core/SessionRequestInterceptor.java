/*
 * Hooks every request prepared by the networking layer to add the session id and a source tag and
 * force POST, then inspects each result's errorKey. A session timeout or invalid-user error, seen
 * while the user is still logged in, is turned into a Message sent to the requesting BaseActivity.
 * Logging follows PatientContext.isDebug.
 */
package com.brivonex.weiwenpatient.core;

import android.content.Context;
import android.os.Message;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.datasource.definition.SystemEnum$HttpMothed;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.request.callback.RequestCallback;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.enumeration.PatientExceptionType;

public class SessionRequestInterceptor implements RequestCallback
{

	@Override
	public void onPrepare(RequestItem req)
	{
		// Any failure, including a request that is not an HttpRequest, is printed and stops
		// further changes to the request.
		try
		{
			HttpRequest  request = (HttpRequest)req;
			// Read once: a logout on another thread may empty it between a check and a second read.
			String sid = PatientContext.getUser().getSessionId();
			// Requests made before login carry no sid but still get the source tag and POST.
			if (!DataUtils.isEmpty(sid))
			{
				request.addParameter("sid", sid);
			}
			request.addParameter("source", "android");
			request.setMothed(SystemEnum$HttpMothed.POST);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResultItem result, IResponseData response, HttpRequest request)
	{
		// A missing errorKey matches neither branch, so normal results pass through untouched.
		String errorKey = result.getString("errorKey");
		// 提示session过期
		if(PatientExceptionType.SESSION_TIMEOUT.name().equals(errorKey))
		{
			Context context = request.getContext();
			// Only a user still marked as logged in is notified; otherwise the error is ignored.
			if(context != null && PatientContext.getUser().isLogin())
			{
				if(context instanceof BaseActivity)
				{
					Message msg = new Message();
					// Code 7777 marks the session timeout for the receiving activity and carries
					// no payload.
					msg.what = 7777;
					((BaseActivity)context).sendMessage(msg);
				}
			}
		}
		// 提示用户无效
		else if(PatientExceptionType.REQUEST_USER_INVALIDATE.name().equals(errorKey))
		{
			Context context = request.getContext();
			if(context != null && PatientContext.getUser().isLogin())
			{
				if(context instanceof BaseActivity)
				{
					Message msg = new Message();
					msg.what = 7778;
					// Unlike the timeout case, the server's errorMsg travels with code 7778 as the
					// message object.
					msg.obj = result.getString("errorMsg");
					
					((BaseActivity)context).sendMessage(msg);
				}
			}
		}
	}
	
	@Override
	public boolean isLogEnabled()
	{
		// isDebug always returns false, so request logging stays off.
		return PatientContext.isDebug();
	}
}
