/*
 * Checks the server for a newer app version and drives the upgrade UI. checkUpgrade sends the
 * version request; its ResultItem must then be passed to handleUpgradeResult, which compares
 * versionNo with the installed versionCode, reports to the UpgradeStateListener and shows a forced
 * or optional dialog. The dialog listeners in this package read downloadUrl, dialogTitle and
 * downloader directly and call exitApp. In autoCheck mode the optional prompt is throttled by a
 * stored alert time and the up-to-date message is suppressed.
 */
package com.brivonex.weiwenpatient.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.format.DateUtils;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.controller.RequestController;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.ui.update.ApkUpdater;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.app.ActivityStack;
import com.brivonex.weiwenpatient.app.BasePatientActivity;
import com.brivonex.weiwenpatient.services.PatientRequests;
import com.brivonex.weiwenpatient.util.DeviceInfo;

import java.util.Date;

public class UpgradeChecker 
{
	private Context context;
	private String description;
	/**
	 * Static, so the latest outcome is shared by every instance and readable from other screens.
	 */
	public static boolean hasNewVersion = false;
	public static boolean forcedUpdate = false;
	String downloadUrl;
	ApkUpdater downloader;
	private boolean autoCheck = false;
	String dialogTitle;
	public UpgradeStateListener stateListener;
	private RequestController requestCallback;
	
	public UpgradeChecker(Context context, boolean autoCheck, RequestController requestCallback, UpgradeStateListener listener)
	{
		this.context = context;
		this.autoCheck = autoCheck;
		downloader = new ApkUpdater(context);
		dialogTitle = context.getString(R.string.lable_system_upgrade);
		this.requestCallback = requestCallback;
		this.stateListener = listener;
	}

	/**
	 * Returns false only when the stored alert time is in the past and fewer than max whole days
	 * old. Example: alert 3 days 20 hours ago with max 7 gives interval 3, below 7, so no
	 * reminder; with max 0 it always reminds. A missing or unparseable date gives true.
	 */
	private boolean shouldRemind(int max)
	{
		boolean should = true;
		try
		{
			String alertDateStr = PatientContext.getUser().getString("USER_VERSION_ALERT_TIME");
			if ((!DataUtils.isEmpty(alertDateStr)))
			{
				Date storedAlertDate = DataUtils.parseDate(alertDateStr, "yyyyMMddHHmmss");
				Date now = new Date();
				if (now.getTime() > storedAlertDate.getTime())
				{
					// Integer division drops the partial day, so 1 day 23 hours counts as 1.
					long interval = (now.getTime() - storedAlertDate.getTime()) / DateUtils.DAY_IN_MILLIS;
					if (interval < max)
					{
						should = false;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return should;
	}

	final void exitApp()
	{
		ActivityStack.getInstance().exitApp(context);
	}

	public void checkUpgrade()
	{
		// Only a BasePatientActivity has the helper; from any other context nothing is sent. The
		// response goes to requestCallback under request id 8860.
		if(context instanceof BasePatientActivity)
		{
			((BasePatientActivity)context).getHelper().execute(PatientRequests.latestVersionRequest(DeviceInfo.getVersionCode(context), DeviceInfo.getChannel(context)), requestCallback, 8860);
		}
	}

	public void handleUpgradeResult(ResultItem result)
	{
		try
		{
			// An empty result is treated as already up to date.
			if (DataUtils.isEmpty(result))
			{
				showLatestVersion();
			}
			else
			{
				// An empty downloadUrl keeps any URL stored from an earlier result.
				if (!DataUtils.isEmpty(result.getString("downloadUrl")))
				{
					downloadUrl = result.getString("downloadUrl");
				}
				description = result.getString("description");
				int reminderTimes = result.getIntValue("reminderTimes");
				boolean forceUpdate = result.getBooleanValue("forceUpdate");

				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				int oldVersion = packageInfo.versionCode;
				int newVersion = result.getIntValue("versionNo");
				// Example: installed 12 and server 12 means up to date; server 13 means a new
				// version.
				if (newVersion <= oldVersion)
				{
					showLatestVersion();
					hasNewVersion = false;
					stateListener.updateState(false, false, false);
				}
				else
				{
					hasNewVersion = true;
					if (forceUpdate)
					{
						stateListener.updateState(true, true, false);
						forcedUpdate = true;
						showForcedUpgradeDialog();
					} else
					{
						stateListener.updateState(true, false, false);
						forcedUpdate = false;
						boolean shouldRemind = true;
						// Manual checks always prompt; automatic ones consult the stored alert
						// time.
						if (this.autoCheck)
						{
							shouldRemind = shouldRemind(reminderTimes);
						}
						if (shouldRemind)
						{
							showUpgradeDialog();
							if (this.autoCheck)
							{
								// Recording the time only for automatic checks starts the
								// reminderTimes-day quiet period that shouldRemind enforces.
								PatientContext.putUserValue("USER_VERSION_ALERT_TIME", DataUtils.formatDate(new Date(), "yyyyMMddHHmmss"));
							}
						}
						else
						{
							// A suppressed reminder is reported the same way as a user cancel.
							stateListener.updateState(true, false, true);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void showLatestVersion()
	{
		try
		{
			// Automatic checks stay silent when nothing is new; a context that is not a
			// BaseActivity fails the cast, which is caught.
			if (!this.autoCheck)
			{
				((BaseActivity)context).showMessageAlert(R.string.lable_version_lastest);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showUpgradeDialog()
	{
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.lable_system_upgrade).setMessage(description).setPositiveButton("更新", new UpgradeDownloadListener(this)).setNegativeButton("取消", new UpgradeCancelListener(this)).create();

		// A back press or outside touch is reported as a decline, like the cancel button.
		dialog.setOnCancelListener(new UpgradeDismissListener(this));
		dialog.show();
	}

	public void showForcedUpgradeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context) .setTitle(R.string.lable_system_upgrade)
														  .setMessage(description) 
														  .setPositiveButton("更新", new ForcedUpgradeDownloadListener(this)) 
														  .setNegativeButton("退出", new UpgradeExitListener(this));

		AlertDialog dialog = builder.create();

		// Cancelling the forced dialog exits the app, like the exit button.
		dialog.setOnCancelListener(new ForcedUpgradeDismissListener(this));

		dialog.show();
	}
}
