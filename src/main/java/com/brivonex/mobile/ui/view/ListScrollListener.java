/*
 * Callback pair that mirrors AbsListView's scroll-state and scroll-position notifications for list
 * scroll observers.
 */
package com.brivonex.mobile.ui.view;

import android.widget.AbsListView;

public interface ListScrollListener {

    void onScrollStateChanged(AbsListView view, int scrollState);

    void onScroll(AbsListView view, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount);
}
