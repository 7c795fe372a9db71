/*
 * Startup screen variant with no upgrade check. onCreate shows the init layout, registers for push
 * with debug logging off and no result callback, and starts the push service. After two seconds
 * LaunchWebViewTask opens WebViewActivity and finishes this screen.
 */
package com.brivonex.weiwenpatient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.app.BasePatientActivity;

import java.util.Timer;

public class SystemInitBrowserActvity extends BasePatientActivity {

	public void registerPush(){
		Context context = getApplicationContext();
		XGPushConfig.enableDebug(context, false);
		XGPushManager.registerPush(context);

		// push service
		context.startService(new Intent(context, XGPushService.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initview);
		registerPush();
		// The Timer runs the task on its own thread, not the UI thread, 2000 ms after onCreate.
		Timer timer = new Timer();
		timer.schedule(new LaunchWebViewTask(this), 2000);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onResume(this);
	}

}
