/*
 * Loads drawables by url with a memory cache of soft references. load returns a cached drawable at
 * once or starts a download thread, and that thread's ImageLoadHandler later passes the result to
 * the callback.
 */
package com.brivonex.mobile.ui.view.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DrawableLoader {

    // Both are written by download threads while other threads read them.
    Set loadedUrls = null;
    /**
     * Maps each url to a SoftReference, so the garbage collector may clear entries;
     * getCachedDrawable then returns null.
     */
    Map drawableCache = Collections.synchronizedMap(new HashMap());

    public DrawableLoader() {
        this.loadedUrls = Collections.synchronizedSet(new HashSet());
    }

    protected Drawable getCachedDrawable(String url) {
        Drawable d = null;
        if (this.drawableCache.containsKey(url)) {
            d = (Drawable) ((SoftReference) this.drawableCache.get(url)).get();
        }
        return d;
    }

    public Drawable load(String url, String key, ImageLoadCallback callback) {
        Drawable d = getCachedDrawable(url);
        // A miss returns null at once; the caller receives the drawable only through the callback.
        if (d == null) {
            downloadAsync(url, new ImageLoadHandler(this, url, callback, key));
        }
        return d;
    }

    protected void downloadAsync(String url, Handler handler) {
        new ImageDownloadThread(this, url, handler).start();
    }
}
