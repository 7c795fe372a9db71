package com.brivonex.weiwenpatient.ui.webview;

import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

class FileChooserWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    FileChooserWebChromeClient(final WebViewActivity activity) {
        this.activity = activity;
    }

    public void openFileChooser(final ValueCallback uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(final ValueCallback uploadMsg1, final String acceptType) {
        Log.d("", "openFileChooser");
        activity.filePathCallback = uploadMsg1;
        activity.startActivityForResult(activity.createFileChooserIntent(), 1);
    }

    public void openFileChooser(final ValueCallback uploadMsg1, final String acceptType, final String capture) {
        Log.d(WebViewActivity.TAG, "capture" + capture);
        openFileChooser(uploadMsg1, acceptType);
    }
}
