/*
 * Connects the list's drag gestures to the adapter's paging state: loading the next page
 * pre-increments the adapter's page (1 becomes 2), refresh resets it to 1, and both report the new
 * page to the adapter's callback.
 */
package com.brivonex.mobile.ui.view.adapter;

import com.brivonex.mobile.ui.view.listview.DragListener;
import com.brivonex.mobile.util.DataUtils;

class LoadMoreListener extends DragListener {

    final ViewBindingAdapter adapter;

    LoadMoreListener(ViewBindingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadNextPage() {
        if (adapter.listener != null) {
            adapter.listener.onPageChanged(++adapter.page);
        }
    }

    @Override
    public void onRefresh() {
        if (adapter.listener != null) {
            // Resetting to 1 makes the next appendItems clear the old items before adding the new
            // batch.
            adapter.page = 1;
            adapter.listener.onPageChanged(adapter.page);
        }
    }

    @Override
    public boolean hasMoreData() {
        return adapter.hasMore;
    }

    @Override
    public boolean hasData() {
        return !DataUtils.isEmpty(adapter.items);
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }
}
