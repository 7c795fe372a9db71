/*
 * Exit button of the forced-upgrade dialog: ends the app through UpgradeChecker.exitApp instead of
 * continuing on the installed version.
 */
package com.brivonex.weiwenpatient.core;

import android.content.DialogInterface;

class UpgradeExitListener implements DialogInterface.OnClickListener
{
	final UpgradeChecker upgrader;

	UpgradeExitListener(UpgradeChecker checker)
	{
		upgrader = checker;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		upgrader.exitApp();
	}
}
