/*
 * No-op AdapterCallback: values pass through unchanged and page and bind events are ignored, so
 * subclasses override only the hooks they need.
 */
package com.brivonex.mobile.ui.view.adapter.callback;

import android.view.View;

import java.util.List;

public class DefaultAdapterCallback implements AdapterCallback {

    @Override
    public Object transformValue(Object value, List items, int position, String key, View view) {
        return value;
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onItemBound(View view, Object item, int position) {
    }
}
