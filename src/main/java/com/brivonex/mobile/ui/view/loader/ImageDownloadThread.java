/*
 * Downloads one url off the main thread and records it in the loader's loaded set and soft cache
 * when a drawable comes back. It then signals the handler with message 111 whether or not the
 * download succeeded.
 */
package com.brivonex.mobile.ui.view.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.SoftReference;

class ImageDownloadThread extends Thread {

    final DrawableLoader loader;
    final Handler handler;
    final String url;

    ImageDownloadThread(DrawableLoader loader, String url, Handler handler) {
        this.loader = loader;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable d = com.brivonex.mobile.datasource.ImageLoader2.loadImage(this.url);
        if (d != null) {
            this.loader.loadedUrls.add(this.url);
            this.loader.drawableCache.put(this.url, new SoftReference(d));
        }
        this.handler.sendEmptyMessage(111);
    }
}
