/*
 * Logs page console output, load progress and file-chooser requests, then passes every callback on
 * to FileChooserWebChromeClient, which does the chooser work through the activity. Logging is
 * always added to the superclass behaviour and never replaces it, so removing these overrides
 * changes only the log output.
 */
package com.brivonex.weiwenpatient.ui.webview;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.webkit.WebView;

class ConsoleWebChromeClient extends FileChooserWebChromeClient {
    /**
     * Refers to the same activity instance that the superclass also keeps.
     */
    final WebViewActivity activity;

    ConsoleWebChromeClient(final WebViewActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    @Deprecated
    public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        Log.d("console", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota,
            final long estimatedSize, final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        Log.d(WebViewActivity.TAG, "progress:" + newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void openFileChooser(ValueCallback uploadFilesCallback, String acceptType) {
        // The superclass launches the chooser first, so this log line comes after the chooser
        // intent has started.
        super.openFileChooser(uploadFilesCallback, acceptType);
        Log.d("openFileChooser", "acceptType:" + acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback uploadFilesCallback, String acceptType, String capture) {
        super.openFileChooser(uploadFilesCallback, acceptType, capture);
        Log.d("openFileChooser", "acceptType:" + acceptType + "capture" + capture);
    }
}
