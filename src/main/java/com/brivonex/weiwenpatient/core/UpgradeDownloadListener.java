/*
 * Starts the optional update download; the file name is the current millisecond time plus .apk,
 * and unlike the forced path setCancelable(false) is not called.
 */
package com.brivonex.weiwenpatient.core;

import android.content.DialogInterface;

class UpgradeDownloadListener implements DialogInterface.OnClickListener
{
	final UpgradeChecker upgrader;

	UpgradeDownloadListener(UpgradeChecker checker)
	{
		upgrader = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String fileName = System.currentTimeMillis() + ".apk";
		upgrader.downloader.download(fileName, upgrader.downloadUrl, upgrader.dialogTitle);
		upgrader.downloader.startDownload();
	}
}
