/*
 * Startup screen that checks for an app upgrade before moving on to login. onCreate shows the init
 * layout and calls startLoading, which builds an UpgradeChecker with SystemInitCallBack for
 * network replies and this activity as the state listener. updateState then decides whether to
 * continue, and continuing means registering for push and scheduling LaunchLoginTask two seconds
 * later.
 */
package com.brivonex.weiwenpatient.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;
import com.brivonex.mobile.base.controller.RequestController;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.app.BasePatientActivity;
import com.brivonex.weiwenpatient.core.UpgradeChecker;
import com.brivonex.weiwenpatient.core.UpgradeStateListener;

import java.util.Timer;

public class SystemInit extends BasePatientActivity implements  UpgradeStateListener{
	UpgradeChecker upgradeChecker;
	private RequestController callBack= new SystemInitCallBack(this);

	private void goToLogin(){
		registerPush();
		Timer timer = new Timer();
		timer.schedule(new LaunchLoginTask(this), 2000);
	}
	
	public void startLoading() {
		// Assigned before checkUpgrade runs because SystemInitCallBack reads
		// activity.upgradeChecker when a reply arrives, so the field must not be null by then.
		upgradeChecker = new UpgradeChecker(this, true, callBack,this);
		upgradeChecker.checkUpgrade();
	}
	
	@Override
	public void updateState(boolean hasNewVersion, boolean forceUpdate, boolean cancelUpdate) {
		// Moves on when there is no new version, or when there is one and the update was
		// cancelled. A pending update that was not cancelled leaves this screen where it is, and
		// forceUpdate is not read here.
		if(!hasNewVersion){
			goToLogin();
		}
		if(hasNewVersion&&cancelUpdate){
			goToLogin();
		}
	}
	
	public void registerPush(){
		Context context = getApplicationContext();
		XGPushConfig.enableDebug(context, true);
		XGPushManager.registerPush(context, new PushRegisterCallback(this));

		// push service
		context.startService(new Intent(context, XGPushService.class));
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initview);
		startLoading();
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
