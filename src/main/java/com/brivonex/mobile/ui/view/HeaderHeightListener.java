/*
 * Stores the header's content height as the list's header threshold after the first global layout,
 * then unregisters itself.
 */
package com.brivonex.mobile.ui.view;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SimpleListView list;

	HeaderHeightListener(SimpleListView list) {
		this.list = list;
	}

	@Override
	public void onGlobalLayout() {
		list.headerThreshold = list.header.getContentHeight();
		list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
