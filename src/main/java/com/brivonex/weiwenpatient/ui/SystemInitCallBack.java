/*
 * Network reply handler for SystemInit's upgrade check. Progress replies with request code 8860
 * have their "data" item passed to the activity's UpgradeChecker; all other codes are ignored.
 */
package com.brivonex.weiwenpatient.ui;

import com.brivonex.mobile.base.controller.BaseRequestController;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.weiwenpatient.core.UpgradeChecker;

class SystemInitCallBack extends BaseRequestController {
	final SystemInit activity;
	SystemInitCallBack(SystemInit systemInit) {
		activity=systemInit;
	}
	@Override
	public void onProgress(IResponseData data, int requestCode) {
		switch (requestCode) {
		case 8860: {
			activity.upgradeChecker.handleUpgradeResult(data.getResultItem("data"));
			if(UpgradeChecker.hasNewVersion){
			}
			break;
		}
		}
	}

}
