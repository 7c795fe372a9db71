package com.brivonex.weiwenpatient.app;

import com.brivonex.mobile.base.controller.BaseRequestController;
import com.brivonex.mobile.datasource.response.IResponseData;

/**
 * onResponse is empty, so every response routed here is ignored.
 */
class PatientActivityCallback extends BaseRequestController {
	final BasePatientActivity activity;

	PatientActivityCallback(BasePatientActivity paramBasePatientActivity) {
		super();
		this.activity = paramBasePatientActivity;
	}

	@Override
	public void onResponse(IResponseData requestinfo,int what) {
	}
}
