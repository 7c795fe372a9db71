/*
 * Sends push texts through the push SDK's broadcast action and checks the notification that
 * results and the intent it opens. A question message (redirectCode 200) opens the web view on a
 * question URL, signed with the current user's token and uid as Base64 JSON. Other codes open the
 * index page, and text that is not JSON opens the launcher. The current user is placed in
 * PatientContext's static field by reflection, and the last test clears it so the signature must
 * come from the user stored on disk.
 */
package com.brivonex.weiwenpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.ui.webview.WebViewActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P11: a pushed text becomes a notification that opens the right screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Alert text, redirect code 200 and question id 77: the question case used by two tests.
     */
    private static final String QUESTION = "{\"aps\":{\"alert\":\"医生回复了\"},\"redirectCode\":200,\"questionId\":\"77\"}";
    private Application app;
    private User user;
    private Field current;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        user = new User();
        user.setSessionId("s1");
        user.setToken("t-push");
        user.setWeibouid("u-push");
        // currentUser is set directly, so each test controls exactly which user signs the URL.
        current = PatientContext.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        current.set(null, user);
    }

    /** Delivers the text through the push SDK's broadcast; returns what the notification opens. */
    private Intent push(String text) {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, text));
        // Idling runs the receiver; the notification is then read under id 1.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static JSONObject signOf(String url, String prefix) throws Exception {
        // The URL must be the prefix followed by "APP_SIGN="; the 9 skipped characters are that
        // marker, and the rest is Base64 JSON.
        assertTrue(url, url.startsWith(prefix + "APP_SIGN="));
        byte[] sign = Base64.decode(url.substring(prefix.length() + 9), Base64.DEFAULT);
        return new JSONObject(new String(sign, StandardCharsets.UTF_8));
    }

    @Test
    public void questionMessageOpensTheSignedQuestionPage() throws Exception {
        Intent open = push(QUESTION);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The notification text is the aps.alert value.
        assertEquals("医生回复了", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("77", open.getStringExtra("qid"));
        // The load URL starts with the page for question 77 and its ref=1 parameter, and the
        // signature comes last.
        JSONObject sign = signOf(open.getStringExtra("loadurl"), "http://doctor.example/q/77.htm?ref=1&");
        assertEquals("t-push", sign.getString("token"));
        assertEquals("u-push", sign.getString("weiboUid"));
    }

    @Test
    public void otherCodesOpenTheIndexAndTextThatIsNoJsonTheLauncher() {
        Intent open = push("{\"aps\":{\"alert\":\"hi\"},\"redirectCode\":100}");
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // A code other than 200 opens the web view with the redirect extra "index" instead of a
        // question URL.
        assertEquals("index", open.getStringExtra("redirect"));
        open = push("hello");
        // Non-JSON text gives a launcher intent with no component and no load URL.
        assertNull(open.getComponent());
        assertEquals(Intent.ACTION_MAIN, open.getAction());
        assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertFalse(open.hasExtra("loadurl"));
    }

    @Test
    public void aFreshProcessSignsWithTheStoredUser() throws Exception {
        // The user is written to userinfo.obj and the static field is cleared, so the token found
        // in the signature can only come from the file.
        DataUtils.serializeToFile(user, PatientContext.getConfigFile("userinfo.obj"));
        current.set(null, null);
        Intent open = push(QUESTION);
        assertEquals("t-push", signOf(open.getStringExtra("loadurl"), "http://doctor.example/q/77.htm?ref=1&").getString("token"));
    }
}
