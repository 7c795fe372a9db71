/*
 * Handles the picture-menu choice: item 0 opens the camera with the activity's file_camera, item 1
 * opens the gallery, and any other item does nothing.
 */
package com.brivonex.weiwenpatient.app;

import android.content.DialogInterface;

class PicChooseListener implements DialogInterface.OnClickListener{
	final BasePatientActivity activity;

	PicChooseListener(BasePatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0)
			this.activity.goCamera(activity.file_camera);
		else if (which == 1)
			this.activity.goGellery();
	}
}
