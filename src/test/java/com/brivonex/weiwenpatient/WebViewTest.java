package com.brivonex.weiwenpatient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivonex.support.Settle;
import com.brivonex.weiwenpatient.ui.login.LoginActivity;
import com.brivonex.weiwenpatient.ui.webview.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** P7: the web screen's pages, links, back key and file chooser. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private WebViewActivity open(String url) {
        Intent intent = new Intent();
        if (url != null) {
            intent.putExtra("loadurl", url);
        }
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.mwebview);
    }

    @Test
    public void loadsItsUrlWithALoadingDialogPerPage() throws Exception {
        String url = "http://127.0.0.1:" + Settle.server().port() + "/m/index?APP_SIGN=e30=";
        WebViewActivity a = open(url);
        WebView view = web(a);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(LoginTest.fetch(url).contains("<h1>Index</h1>"));
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        assertTrue(a.dialog.isShowing());
        client.onPageFinished(view, url);
        assertFalse(a.dialog.isShowing());
        assertEquals("http://home.example", shadowOf(web(open(null))).getLastLoadedUrl());
    }

    @Test
    public void linksLoadInPlaceAndSinaLoginGoesToLogin() {
        WebViewActivity a = open(null);
        WebView view = web(a);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String page = "http://127.0.0.1:18080/m/index?p=2";
        assertTrue(client.shouldOverrideUrlLoading(view, page));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "tel:10086");
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        String sina = a.getString(R.string.msina_login) + "?back=1";
        assertTrue(client.shouldOverrideUrlLoading(view, sina));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sina, next.getStringExtra("intentto"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backGoesBackThenFinishes() {
        WebViewActivity a = open(null);
        WebView view = web(a);
        shadowOf(view).pushEntryToHistory("http://home.example");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/m/index?p=2");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:18080/m/index?p=2");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedOrCapturedFileToThePage() throws Exception {
        WebViewActivity a = open(null);
        WebView view = web(a);
        Uri[] got = new Uri[1];
        shadowOf(view).getWebChromeClient().openFileChooser(v -> got[0] = v, "image/*", "");
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0]);

        // A camera app may answer with no intent or with one that holds no data.
        for (Intent answer : new Intent[] {null, new Intent()}) {
            shadowOf(view).getWebChromeClient().openFileChooser(v -> got[0] = v, "image/*", "camera");
            chooser = shadowOf(a).getNextStartedActivityForResult();
            Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[] {1, 2, 3});
            }
            shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, answer);
            assertEquals(Uri.fromFile(photo), got[0]);
        }

        shadowOf(view).getWebChromeClient().openFileChooser(v -> got[0] = v, "image/*", "");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);

        // Android 5.0 and later ask through onShowFileChooser and take an array.
        Uri[][] many = new Uri[1][];
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, v -> many[0] = v, null));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, many[0]);
    }
}
