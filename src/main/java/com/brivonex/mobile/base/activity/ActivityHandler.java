/*
 * Message handler that lets the owning activity see every message: ResponseHandler's normal
 * handling runs first, then the activity's appendHandleMessage hook.
 */
package com.brivonex.mobile.base.activity;

import android.content.Context;
import android.os.Message;

import com.brivonex.mobile.base.handler.ResponseHandler;

class ActivityHandler extends ResponseHandler{
	final BaseActivity activity;
	ActivityHandler( BaseActivity activity, Context context ){
		super(context);
		this.activity = activity;
	}
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		activity.appendHandleMessage(msg);
	}
}
