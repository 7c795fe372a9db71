/*
 * Passes WebView file-upload requests to the hosting activity. Every entry point ends in the
 * two-argument openFileChooser, which stores the page's callback in activity.filePathCallback and
 * starts the chooser with request code 1. WebViewActivity.onActivityResult later hands the chosen
 * Uri to that callback and clears it, so only one request can be pending at a time.
 */
package com.brivonex.weiwenpatient.ui.webview;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FileChooserWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    FileChooserWebChromeClient(final WebViewActivity activity) {
        this.activity = activity;
    }

    public void openFileChooser(final ValueCallback uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(final ValueCallback uploadMsg, final String acceptType) {
        Log.d("", "openFileChooser");
        activity.filePathCallback = uploadMsg;
        // acceptType is not used: the chooser always offers images or a camera shot. A second
        // request made before a result arrives overwrites the stored callback.
        activity.startActivityForResult(activity.createFileChooserIntent(), 1);
    }

    public void openFileChooser(final ValueCallback uploadMsg, final String acceptType, final String capture) {
        Log.d(WebViewActivity.TAG, "capture" + capture);
        openFileChooser(uploadMsg, acceptType);
    }

    // Android 5.0 and later call this instead of openFileChooser; the page takes an array of URIs.
    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
            final FileChooserParams fileChooserParams) {
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(final Uri value) {
                // Turns the single-Uri result into the Uri[] that this API expects. A cancel
                // (null) is passed on as null, not as an empty array.
                filePathCallback.onReceiveValue(value == null ? null : new Uri[] {value});
            }
        }, "");
        return true;
    }
}
