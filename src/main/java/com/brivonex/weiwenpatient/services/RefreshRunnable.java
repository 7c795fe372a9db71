package com.brivonex.weiwenpatient.services;

import android.content.Intent;

class RefreshRunnable implements Runnable {

	/**
	 * The loop of the latest start. A loop that a restart within its sleep has replaced ends when it
	 * wakes.
	 */
	static volatile RefreshRunnable current;

	final PatientSystemService service;

	RefreshRunnable(PatientSystemService service) {
		this.service = service;
		current = this;
	}

	@Override
	public void run() {
		// The flag is checked once per sleep, so a broadcast can still follow up to one interval
		// after onDestroy clears it.
		while (PatientSystemService.running && current == this) {
			Intent intent = new Intent("weiwen.brivonex.mobile.action.message.refersh");
			service.sendBroadcast(intent);
			try {
				Thread.sleep(service.refreshInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
