/*
 * Adapts PullListener to paging. A footer release loads the next page and a header release
 * refreshes. The enabled checks ask whether data exists, whether more remains and whether refresh
 * is on. Pull distances are ignored unless a subclass overrides them.
 */
package com.brivonex.mobile.ui.view.listview;

import com.brivonex.mobile.ui.view.PullListener;

/**
 * Paging callbacks of a pull list: the release and enabled-state calls of PullListener map onto
 * loading the next page, refreshing and what is allowed.
 */
public abstract class DragListener implements PullListener {

    public abstract void onLoadNextPage();

    public abstract void onRefresh();

    public abstract boolean hasMoreData();

    public abstract boolean hasData();

    public abstract boolean isRefreshEnabled();

    public void onFooterReleased() {
        onLoadNextPage();
    }

    public void onHeaderReleased() {
        onRefresh();
    }

    public void onPullDown(float distance) {
    }

    public void onPullUp(float distance) {
    }

    public boolean canLoadMore() {
        return hasMoreData();
    }

    public boolean isFooterDragEnabled() {
        return hasData();
    }

    public boolean isHeaderDragEnabled() {
        return isRefreshEnabled();
    }
}
