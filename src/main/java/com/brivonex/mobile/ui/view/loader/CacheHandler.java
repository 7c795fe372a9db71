/*
 * Receives fetch results for StringCache. On success it passes the cached value to the listener if
 * isCached accepts it, and otherwise starts another fetch; a failure calls onFetchFailed.
 */
package com.brivonex.mobile.ui.view.loader;

import android.os.Handler;
import android.os.Message;

final class CacheHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        Object data = msg.obj;
        if (msg.what == 55555 && data != null) {
            String url = (String) data;
            if (StringCache.isCached(url)) {
                if (StringCache.listener != null) {
                    StringCache.listener.onFetched(url, (String) StringCache.cache.get(url));
                }
            } else {
                // isCached also requires the stored value to be an existing file path.
                StringCache.fetchAsync(url);
            }
        } else if (msg.what == 55556 && StringCache.listener != null) {
            StringCache.listener.onFetchFailed();
        }
    }
}
