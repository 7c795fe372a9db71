/*
 * Ends the app when the forced-upgrade dialog is cancelled without a button, so the dialog cannot
 * be dismissed to keep using the installed version.
 */
package com.brivonex.weiwenpatient.core;

import android.content.DialogInterface;

class ForcedUpgradeDismissListener implements DialogInterface.OnCancelListener
{
	final UpgradeChecker upgrader;

	ForcedUpgradeDismissListener(UpgradeChecker checker)
	{
		upgrader = checker;
	}
	@Override
	public void onCancel(DialogInterface dialog)
	{
		upgrader.exitApp();
	}
}
