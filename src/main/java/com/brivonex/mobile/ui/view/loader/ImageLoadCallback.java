/*
 * Receives a downloaded drawable, or null on failure, with its url and key.
 */
package com.brivonex.mobile.ui.view.loader;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {

    public void onImageLoaded(Drawable drawable, String url, String key);
}
