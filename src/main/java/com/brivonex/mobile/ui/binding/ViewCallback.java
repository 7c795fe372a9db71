/*
 * Callback that receives a position holder, the acting view and extra arguments.
 */
package com.brivonex.mobile.ui.binding;

import android.view.View;

/**
 * 视图回调
 */
public interface ViewCallback {
    void onViewAction(IndexHolder index, View v, Object... args);

}
