/*
 * Binder returned by onBind that holds a reference to its service.
 */
package com.brivonex.weiwenpatient.services;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final PatientSystemService service;

	public ServiceBinder(PatientSystemService service) {
		this.service = service;
	}
}
