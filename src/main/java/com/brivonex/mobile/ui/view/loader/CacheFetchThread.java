/*
 * Fetches a value for a url on a background thread and stores it in StringCache's shared map. It
 * then posts the outcome to StringCache's handler: what 55555 with the url on success, or 55556 on
 * any exception.
 */
package com.brivonex.mobile.ui.view.loader;

import android.os.Message;
import android.util.Log;

import com.brivonex.mobile.datasource.AudioCache;

final class CacheFetchThread extends Thread {

    final String url;

    CacheFetchThread(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String content = AudioCache.fetchAudio(url);
            // Stored before the message is posted, so the handler finds it when it checks
            // isCached.
            StringCache.cache.put(url, content);
            Message msg = StringCache.handler.obtainMessage();
            msg.what = 55555;
            msg.obj = url;
            StringCache.handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = StringCache.handler.obtainMessage();
            msg.what = 55556;
            msg.obj = url;
            StringCache.handler.sendMessage(msg);
            Log.e(StringCache.class.getName(), "startRadioThread", e);
        }
    }
}
