/*
 * Calls the activity's comfire hook when the alert's confirm button is clicked.
 */
package com.brivonex.mobile.base.activity;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener{
	final BaseActivity activity;
	DialogClickListener( BaseActivity activity ){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.comfire();
	}	
}
