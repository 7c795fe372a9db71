/*
 * Reports through the state listener that an optional new version exists but the user declined it
 * with the cancel button.
 */
package com.brivonex.weiwenpatient.core;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener
{
	final UpgradeChecker upgrader;

	UpgradeCancelListener(UpgradeChecker checker)
	{
		upgrader = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		upgrader.stateListener.updateState(true, false, true);
	}
}
