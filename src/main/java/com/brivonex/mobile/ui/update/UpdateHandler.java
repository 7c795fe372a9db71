/*
 * Routes download messages: code 3245 shows a failure alert when the context is a BaseActivity and
 * then runs cleanup, and every other code goes to updateProgress.
 */
package com.brivonex.mobile.ui.update;

import android.os.Handler;
import android.os.Message;

import com.brivonex.mobile.base.activity.BaseActivity;

class UpdateHandler extends Handler {
	final ApkUpdater owner;

	UpdateHandler(ApkUpdater owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		// 3245: download failed
		if (3245 == msg.what) {
			if(owner.context != null && owner.context instanceof BaseActivity){
				((BaseActivity)owner.context).showMessageAlert("系统升级失败,请重试！");
			}
			owner.cleanup();
		} else {
			// The second argument is ignored by updateProgress, which reads only msg.what and
			// msg.arg1.
			owner.updateProgress(msg, 0);
		}
	}
}
