/*
 * Callback interface that receives the new width and height after a size change.
 */
package com.brivonex.mobile.ui.view;

public interface SizeChangedListener {

    void onSizeChanged(int width, int height);
}
