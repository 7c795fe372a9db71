/*
 * Hooks the adapter calls while binding each row and when the paging listener changes page.
 */
package com.brivonex.mobile.ui.view.adapter.callback;

import android.view.View;

import java.util.List;

public interface AdapterCallback {

    public Object transformValue(Object value, List items, int position, String key, View view);

    public void onPageChanged(int page);

    public void onItemBound(View view, Object item, int position);
}
