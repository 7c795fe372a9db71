/*
 * Shows an "OK" message alert from the image demo when the attached view, the second demo image,
 * is clicked.
 */
package com.brivonex.mobile.demo;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ImageDemoActivity activity;

    ImageClickListener(ImageDemoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMessageAlert("OK");
    }
}
