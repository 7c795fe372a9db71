/*
 * Runnable that scrolls the given SimpleScrollView to the bottom of its content with
 * fullScroll(FOCUS_DOWN) when run.
 */
package com.brivonex.mobile.ui.view;

import android.widget.ScrollView;

class ScrollBottomRunnable implements Runnable {
    final SimpleScrollView scrollView;

    ScrollBottomRunnable(SimpleScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
