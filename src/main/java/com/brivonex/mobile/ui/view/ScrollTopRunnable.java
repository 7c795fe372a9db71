/*
 * Runnable that collapses the scroll view's header to zero height and then smooth-scrolls the view
 * back to its top.
 */
package com.brivonex.mobile.ui.view;

class ScrollTopRunnable implements Runnable {
    final SimpleScrollView scrollView;

    ScrollTopRunnable(SimpleScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.header.setHeaderHeight(0);
        scrollView.smoothScrollTo(0, 0);
    }
}
