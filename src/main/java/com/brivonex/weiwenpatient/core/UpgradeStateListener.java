/*
 * Receives upgrade outcomes: new version found, update forced, and whether the user declined.
 */
package com.brivonex.weiwenpatient.core;

public interface UpgradeStateListener
{
	public void updateState(boolean hasNewVersion, boolean forceUpdate, boolean cancelUpdate);
}
