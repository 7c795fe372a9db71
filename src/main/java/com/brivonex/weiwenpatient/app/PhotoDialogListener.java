/*
 * Routes a photo-dialog choice to the activity: index 1 opens the camera on file_camera, 2 the
 * gallery, and 0 posts message 6004 to its handler; any other index does nothing.
 */
package com.brivonex.weiwenpatient.app;

import android.content.DialogInterface;

class PhotoDialogListener implements DialogInterface.OnClickListener {

    final BasePatientActivity activity;

    PhotoDialogListener(BasePatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 1) {
            activity.goCamera(activity.file_camera);
        } else if (which == 2) {
            activity.goGellery();
        } else if (which == 0){
            activity.handler.sendEmptyMessage(6004);
        }
    }

}
