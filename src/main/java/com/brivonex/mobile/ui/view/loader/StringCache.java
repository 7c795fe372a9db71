package com.brivonex.mobile.ui.view.loader;

import android.os.Handler;

import com.brivonex.mobile.util.DataUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StringCache {

    /**
     * Maps url to the fetched value, which isCached requires to be an existing file path. It is
     * static, so all instances and the fetch threads share it; hence synchronized.
     */
    static Map cache = Collections.synchronizedMap(new HashMap());
    /**
     * Created when the class loads, so listener calls run on the looper of the thread that first
     * uses StringCache.
     */
    static Handler handler = new CacheHandler();
    static StringCacheListener listener;

    public static void setListener(StringCacheListener listener) {
        StringCache.listener = listener;
    }

    static boolean isCached(String url) {
        if (!DataUtils.isEmpty(url)) {
            String path = (String) cache.get(url);
            if (!DataUtils.isEmpty(path) && DataUtils.fileExists(path)) {
                return true;
            }
        }
        return false;
    }

    static void fetchAsync(String url) {
        new CacheFetchThread(url).start();
    }

    public String getString(String url) {
        // On a hit the listener is called synchronously and the value is returned. On a miss null
        // is returned and the result arrives later through the listener.
        if (isCached(url)) {
            if (listener != null) {
                listener.onFetched(url, (String) cache.get(url));
            }
        } else {
            fetchAsync(url);
            return null;
        }
        return (String) cache.get(url);
    }
}
