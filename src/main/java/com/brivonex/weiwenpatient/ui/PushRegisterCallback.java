/*
 * Push-registration callback passed to XGPushManager by SystemInit.registerPush. It only writes
 * the outcome to the debug log under the TPush tag: the error code and message on failure, or the
 * device token on success.
 */
package com.brivonex.weiwenpatient.ui;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

class PushRegisterCallback implements XGIOperateCallback {
	final SystemInit activity;
	PushRegisterCallback(SystemInit systemInit) {
		activity=systemInit;
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
		Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
	}

	@Override
	public void onSuccess(Object data, int flag) {
		Log.d("TPush", "注册成功，设备token为：" + data);
	}

}
