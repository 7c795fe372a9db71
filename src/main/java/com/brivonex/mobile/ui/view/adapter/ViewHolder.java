/*
 * Holds a row's views in the same order as the adapter's viewIds.
 */
package com.brivonex.mobile.ui.view.adapter;

import android.view.View;

public class ViewHolder {

    public View[] views;

}
