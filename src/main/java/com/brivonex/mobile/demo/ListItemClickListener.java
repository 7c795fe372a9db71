package com.brivonex.mobile.demo;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {
    final ListItemCallback outer;

    final int position;

    ListItemClickListener(ListItemCallback outer,int position){
        this.outer = outer;
        // position is fixed when the row is bound.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        outer.activity.showMessageAlert("alert " + position);
        // Prints the list's height and bounds to standard output.
        System.out.println("height:" + outer.activity.listView.getHeight());
        System.out.println("top:" + outer.activity.listView.getTop());
        System.out.println("bottom:" + outer.activity.listView.getBottom());
    }
}
