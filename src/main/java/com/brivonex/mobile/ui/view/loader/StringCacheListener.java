/*
 * Receives the cached value for a url, or a failure notice that carries no url.
 */
package com.brivonex.mobile.ui.view.loader;

public interface StringCacheListener {

    public void onFetched(String url, String content);

    public void onFetchFailed();

}
