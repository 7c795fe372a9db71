/*
 * Copies the footer's content height into the list's footer threshold on the first global layout
 * pass, then unregisters itself so the value is read only once.
 */
package com.brivonex.mobile.ui.view;

import android.view.ViewTreeObserver;

class FooterHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final SimpleListView list;

	FooterHeightListener(SimpleListView list) {
		this.list = list;
	}

	@Override
	public void onGlobalLayout() {
		list.footerThreshold = list.footer.getFooterContentHeight();
		list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
