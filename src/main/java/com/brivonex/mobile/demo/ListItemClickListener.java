/*
 * On a row image click, shows an alert with the row position, then prints the list view's height,
 * top and bottom to standard output. It reaches the activity through the owning callback.
 */
package com.brivonex.mobile.demo;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {
    final ListItemCallback callback;

    final int position;

    ListItemClickListener(ListItemCallback callback,int position){
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.activity.showMessageAlert("alert " + position);
        System.out.println("height:" + callback.activity.listView.getHeight());
        System.out.println("top:" + callback.activity.listView.getTop());
        System.out.println("bottom:" + callback.activity.listView.getBottom());
    }
}
