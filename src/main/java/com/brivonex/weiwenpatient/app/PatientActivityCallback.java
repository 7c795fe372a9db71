package com.brivonex.weiwenpatient.app;

import com.brivonex.mobile.base.controller.BaseRequestController;
import com.brivonex.mobile.datasource.response.IResponseData;

/**
 * onProgress is empty, so every response routed here is ignored.
 */
class PatientActivityCallback extends BaseRequestController {
	final BasePatientActivity activity;

	PatientActivityCallback(BasePatientActivity paramBasePatientActivity) {
		super();
		this.activity = paramBasePatientActivity;
	}

	@Override
	public void onProgress(IResponseData requestinfo,int what) {
	}
}
