package com.brivonex.weiwenpatient.app;

import com.brivonex.mobile.base.controller.BaseRequestController;
import com.brivonex.mobile.datasource.response.IResponseData;

/**
 * onProgress is empty, so every response routed here is ignored.
 */
class PatientActivityCallback extends BaseRequestController {
	final BasePatientActivity activity;

	PatientActivityCallback(BasePatientActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgress(IResponseData data,int requestCode) {
	}
}
