/*
 * Treats cancelling the optional upgrade dialog without pressing a button as declining the update,
 * giving the same state report as the cancel button.
 */
package com.brivonex.weiwenpatient.core;

import android.content.DialogInterface;

class UpgradeDismissListener implements DialogInterface.OnCancelListener
{
	final UpgradeChecker upgrader;

	UpgradeDismissListener(UpgradeChecker checker)
	{
		upgrader = checker;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		upgrader.stateListener.updateState(true, false, true);
	}
}
