package com.brivonex.weiwenpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivonex.mobile.base.AppState;
import com.brivonex.support.Settle;
import com.brivonex.weiwenpatient.app.ActivityStack;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.core.SessionRequestInterceptor;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.ui.login.LoginActivity;
import com.brivonex.weiwenpatient.ui.login.SinaWebLoginActivity;
import com.brivonex.weiwenpatient.ui.webview.WebViewActivity;
import com.tencent.android.tpush.XGPushConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import patientserver.PatientServer;

/** P4 web login, P5 SSO login, P6 the login screen's back key. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private PatientServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Settle.server();
        server.setAppKey("patient-app-key");
        AppState.setTag("patient-app-key");
        AppState.setRequestProvider(new SessionRequestInterceptor());
        PatientContext.setUser(new User());
        ActivityStack.getInstance().clear();
        app = RuntimeEnvironment.getApplication();
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits for the activity to start the index page, skipping what it started before. */
    static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        Settle.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(WebViewActivity.class.getName()), 10000);
        return next[0];
    }

    /** The signed index URL the login ends in, its APP_SIGN decoded. */
    JSONObject indexSign(Intent next) throws Exception {
        String url = next.getStringExtra("loadurl"), prefix = app.getString(R.string.m_index_url) + "?APP_SIGN=";
        assertTrue(url, url.startsWith(prefix));
        return new JSONObject(new String(Base64.decode(url.substring(prefix.length()), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    private LoginActivity clickLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Opens the web login from the login button and plays the login page up to its text. */
    private SinaWebLoginActivity webLoginPage(String[] url) {
        LoginActivity login = clickLogin();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SinaWebLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        SinaWebLoginActivity web = Robolectric.buildActivity(SinaWebLoginActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebView view = web.findViewById(R.id.login_webview);
        url[0] = shadowOf(view).getLastLoadedUrl();
        assertEquals(app.getString(R.string.sina_login_url), url[0]);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url[0], null);
        client.onPageFinished(view, url[0]);
        assertEquals(web, shadowOf(view).getJavascriptInterface("callBackHandler"));
        return web;
    }

    @Test
    public void webLoginStoresSessionAndOpensSignedIndex() throws Exception {
        String[] url = new String[1];
        SinaWebLoginActivity web = webLoginPage(url);
        JSONObject page = new JSONObject(fetch(url[0]));
        String sid = page.getString("sessionId"), token = page.getString("token");
        web.handleLoginCallBack(page.toString());
        JSONObject sign = indexSign(nextStarted(web));
        Settle.until(() -> server.deviceTokenOf(sid) != null, 5000);
        assertEquals(XGPushConfig.getToken(app), server.deviceTokenOf(sid));
        assertEquals(token, server.lastParams(2).get("token"));
        User user = PatientContext.getUser();
        assertEquals(sid, user.getSessionId());
        assertEquals(token, user.getToken());
        assertEquals(server.userOf(sid).get("nickName"), user.getWeiBoNickName());
        assertEquals(sid, PreferenceManager.getDefaultSharedPreferences(app).getString("session_sid", null));
        assertEquals(token, sign.getString("token"));
        assertEquals(user.getWeiBoNickName(), sign.getString("nickName"));
        Settle.until(web::isFinishing, 5000);
    }

    @Test
    public void webLoginTextThatIsNoJsonShowsError() {
        SinaWebLoginActivity web = webLoginPage(new String[1]);
        web.handleLoginCallBack("<html>busy</html>");
        assertEquals(app.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
    }

    private LoginActivity ssoStart() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        return clickLogin();
    }

    @Test
    public void ssoLoginMapsSessionAndOpensSignedIndex() throws Exception {
        LoginActivity login = ssoStart();
        ShadowActivity.IntentForResult sso = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(32973, sso.requestCode);
        assertEquals("com.sina.weibo", sso.intent.getComponent().getPackageName());
        Intent answer = new Intent().putExtra("uid", "1001").putExtra("access_token", "tok1001").putExtra("expires_in", "3600");
        shadowOf(login).receiveResult(sso.intent, Activity.RESULT_OK, answer);
        JSONObject sign = indexSign(nextStarted(login));
        assertEquals("1001", server.lastParams(1).get("weibouid"));
        assertEquals("3600", server.lastParams(1).get("expireIn"));
        String sid = PatientContext.getUser().getSessionId();
        assertTrue(server.isOpen(sid));
        assertEquals("tok1001", server.lastParams(2).get("token"));
        Settle.until(() -> server.deviceTokenOf(sid) != null, 5000);
        assertEquals("1001", PatientContext.getUser().getWeibouid());
        assertEquals("weibo1001", PreferenceManager.getDefaultSharedPreferences(app).getString("nickName", null));
        assertEquals("tok1001", sign.getString("token"));
        assertEquals("1001", sign.getString("weiboUid"));
        Settle.until(login::isFinishing, 5000);
    }

    @Test
    public void ssoCancelAndFailureTakeTheOtherPaths() {
        LoginActivity login = ssoStart();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        shadowOf(app).checkActivities(true);
        login = clickLogin();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SSO登录失败"));
        assertEquals(SinaWebLoginActivity.class.getName(),
                shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreen() {
        Activity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertTrue(other.isFinishing());
    }
}
