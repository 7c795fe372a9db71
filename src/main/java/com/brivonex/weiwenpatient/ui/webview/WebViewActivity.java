/*
 * Hosts a single WebView that loads the URL from the "loadurl" extra, both on creation and when a
 * new intent arrives, and falls back to a fixed home address when that extra is empty.
 * configureWebView applies the settings and installs the two client classes, which call back into
 * this activity for the loading indicator, login redirects and image uploads. An upload runs in
 * three steps: the chrome client stores filePathCallback and launches createFileChooserIntent with
 * request code 1; createCameraIntent records photoPath for a possible camera shot;
 * onActivityResult answers the callback from the returned data or from that file, then clears it.
 */
package com.brivonex.weiwenpatient.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.app.BasePatientActivity;
import com.brivonex.weiwenpatient.util.DebugLog;
import com.brivonex.weiwenpatient.ui.login.LoginActivity;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BasePatientActivity {
    static final String TAG = "WebViewActivity";

    private WebView webView;
    private String loadUrl;
    /**
     * Target file of the most recent camera intent. It is set each time the chooser is built and
     * read when the result comes back.
     */
    String photoPath;
    /**
     * Page callback waiting for an upload, or null when none is pending.
     * FileChooserWebChromeClient writes it and onActivityResult uses it once.
     */
    ValueCallback filePathCallback;

    private Intent createChooserIntent(Intent... intents) {
        // The chooser shows the given intents as extra options next to EXTRA_INTENT, which the
        // caller adds afterwards.
        final Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
        return chooser;
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.mwebview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(final WebView webView) {
        final WebSettings settings = webView.getSettings();

        // Below KitKat images start disabled until LoadStateWebViewClient turns them on after the
        // first finished page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        webView.setBackgroundColor(Color.TRANSPARENT);

        // 设置Web视图
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // 设置可以运行JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // 设置数据库路径
        String dir = webView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath(dir);
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        String appCacheDir = "/data/data/com.brivonex.doctor/cache";
        settings.setAppCachePath(appCacheDir);
        // 1024 * 1024 * 5 = 5,242,880 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 5);// 设置缓冲大小
        // 是否支持页面缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // 是否支持访问文件
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new LoadStateWebViewClient(this, webView));
        webView.setWebChromeClient(new ConsoleWebChromeClient(this));
    }

    final Intent createFileChooserIntent() {
        final Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");

        // The gallery GET_CONTENT intent is the main option and the camera intent is added as an
        // extra one. Building the camera intent also overwrites photoPath.
        Intent chooserIntent = createChooserIntent(createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, imageIntent);

        return chooserIntent;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "example-browser-photos");
        cameraDataDir.mkdirs();
        // A timestamp-named file, e.g. .../example-browser-photos/1700000000000.jpg. EXTRA_OUTPUT
        // tells the camera to write its image to this file.
        photoPath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        return cameraIntent;
    }

    public void goBack() {
        // Steps back through the WebView history first and closes the activity only when there is
        // no history left.
        if (webView.canGoBack()) {
            webView.goBack();
            DebugLog.debug(TAG, "canGoBack");
        } else {
            simpleFinish();
            DebugLog.debug(TAG, "直接退出");
        }
    }

    /**
     * Also callable from page JavaScript. It passes the URL to LoginActivity in the "intentto"
     * extra, then finishes this activity.
     */
    @JavascriptInterface
    public void goSinaLogin(String intentto) {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("intentto", intentto);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Handles only the chooser request (code 1) while a callback is waiting; any other result
        // is left alone.
        if (requestCode == 1 && filePathCallback != null) {
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // RESULT_OK with no data Uri is treated as a camera shot, so the photoPath file is
            // used if it exists. On cancel, result stays null.
            if (result == null && resultCode == RESULT_OK) {
                File cameraFile = new File(photoPath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Scan for the file on the filesystem.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            // The callback is always answered, with null on cancel or failure, and then cleared so
            // that a later chooser starts fresh.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug(TAG, "onCreate()");
        setContentView(R.layout.webviewlayout);
        initWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        configureWebView(webView);
        loadUrl = getIntent().getStringExtra("loadurl");
        // A missing or empty extra falls back to the fixed home address; onNewIntent applies the
        // same rule.
        if (DataUtils.isEmpty(loadUrl)) {
            loadUrl = "http://home.example";
        }
        DebugLog.debug(TAG, "请求的url" + loadUrl);
        webView.loadUrl(loadUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, "onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through page history and consumes the event. With no history left, it
        // finishes the activity and still passes the event to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            DebugLog.debug(TAG, "KEYCODE_MENU");
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.debug(TAG, "onNewIntent()");
        if (intent != null) {
            // A new intent reuses this instance and loads its URL in the same WebView.
            loadUrl = intent.getStringExtra("loadurl");
            if (DataUtils.isEmpty(loadUrl)) {
                loadUrl = "http://home.example";
            }
            DebugLog.debug(TAG, "请求的url" + loadUrl);
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.debug(TAG, "onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugLog.debug(TAG, "onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.debug(TAG, "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.debug(TAG, "onStop()");
    }

}
