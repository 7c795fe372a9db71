/*
 * Starts one background RefreshRunnable loop that broadcasts a refresh intent every
 * refreshInterval. The static running flag keeps repeated starts from adding loops. It is cleared
 * on destroy, so the loop ends on its next check.
 */
package com.brivonex.weiwenpatient.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PatientSystemService extends Service {

	private final IBinder binder = new ServiceBinder(this);

	/**
	 * 2 × 60 × 1000 = 120000 ms, two minutes between broadcasts.
	 */
	long refreshInterval = 2 * 60 * 1000;

	static boolean running = false;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			if (!running) {
				final Thread t = new Thread(new RefreshRunnable(this));
				running = true;
				t.start();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
