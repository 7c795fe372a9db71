/*
 * Runs on the Timer's own background thread after its delay, opening LoginActivity and then
 * finishing the SystemInit screen that scheduled it.
 */
package com.brivonex.weiwenpatient.ui;

import com.brivonex.weiwenpatient.ui.login.LoginActivity;

import java.util.TimerTask;

class LaunchLoginTask extends TimerTask {
	final SystemInit activity;
	LaunchLoginTask(SystemInit systemInit) {
		activity=systemInit;
	}

	@Override
	public void run() {
		activity.simpleStartActivity(LoginActivity.class);
		activity.simpleFinish();
	}
}
