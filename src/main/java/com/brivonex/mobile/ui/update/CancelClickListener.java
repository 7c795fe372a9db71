/*
 * Handles the progress dialog's cancel button: stops the download, waits 300 ms, deletes the
 * partial file and dismisses the dialog.
 */
package com.brivonex.mobile.ui.update;

import android.content.DialogInterface;

import com.brivonex.mobile.util.DataUtils;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ApkUpdater owner;

	CancelClickListener(ApkUpdater owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			owner.cancelDownload();
			// The pause lets range threads reach their loop check after cancel before the file is
			// removed.
			Thread.sleep(300L);
			DataUtils.deletePath(owner.apkPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		owner.progressDialog.dismiss();
	}

}
