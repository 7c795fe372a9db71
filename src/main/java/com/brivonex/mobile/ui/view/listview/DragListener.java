package com.brivonex.mobile.ui.view.listview;

import com.brivonex.mobile.ui.view.ZoomStateListener;

/**
 * Paging callbacks of a pull list: the gesture and edge calls of ZoomStateListener map onto
 * loading the next page, refreshing and what is allowed.
 */
public abstract class DragListener implements ZoomStateListener {

    public abstract void onLoadNextPage();

    public abstract void onRefresh();

    public abstract boolean hasMoreData();

    public abstract boolean hasData();

    public abstract boolean isLoadMoreEnabled();

    public void onGestureStart() {
        onLoadNextPage();
    }

    public void onGestureEnd() {
        onRefresh();
    }

    public void onScrollProgress(float scrollProgress) {
    }

    public void onScrollOffset(float scrollOffset) {
    }

    public boolean isAtCenter() {
        return hasMoreData();
    }

    public boolean isAtRightEdge() {
        return hasData();
    }

    public boolean isAtLeftEdge() {
        return isLoadMoreEnabled();
    }
}
