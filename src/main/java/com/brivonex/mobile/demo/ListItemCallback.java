/*
 * Adapter callback for the list demo. Each page change appends another 15 items, whatever the page
 * number. Each bound row gets a click listener on its image that carries the row's position.
 */
package com.brivonex.mobile.demo;

import android.view.View;

import com.brivonex.mobile.ui.view.adapter.callback.DefaultAdapterCallback;

class ListItemCallback extends DefaultAdapterCallback {
    final ListDemoActivity activity;

    ListItemCallback(ListDemoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int pageNumber) {
        activity.adapter.addItems(activity.createItems());
    }

    @Override
    public void onItemBound(View view, Object bindItem, int position) {
        super.onItemBound(view, bindItem, position);
        activity.setOnClickListener(view.findViewById(IdRes.demo_image), new ListItemClickListener(this,position));
    }
}
