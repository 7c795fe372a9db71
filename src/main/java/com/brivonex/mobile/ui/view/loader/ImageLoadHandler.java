/*
 * Runs when a download thread signals completion. It reads the drawable from the loader's cache
 * and passes it to the callback with the url and key, or passes null after a failed download.
 */
package com.brivonex.mobile.ui.view.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {

    final DrawableLoader loader;
    final String url;
    final ImageLoadCallback callback;
    final String key;

    ImageLoadHandler(DrawableLoader loader, String url, ImageLoadCallback callback, String key) {
        this.loader = loader;
        this.url = url;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void handleMessage(Message msg) {
        Drawable d = this.loader.getCachedDrawable(this.url);
        // The soft reference was cleared after a successful download; fetch it again
        if (d == null && this.loader.loadedUrls.contains(this.url)) {
            // Reuses this handler, so the same callback receives the result of the repeated
            // download.
            loader.downloadAsync(this.url, this);
            return;
        }
        if (this.callback != null) {
            this.callback.onImageLoaded(d, this.url, this.key);
        }
    }
}
