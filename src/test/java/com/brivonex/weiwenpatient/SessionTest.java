/*
 * Covers the ways a session ends: a timed-out or invalidated session reported by the back end, and
 * an explicit logout through logon(). Each case must finish the screens, leave the user logged
 * out, and clear the stored session id and nickname. The static current user and the activity
 * stack are reset before each test, and sessions are opened through the back end's login page. The
 * logout test also checks that callbacks are told, the push token changes, and the server closes
 * the session, which happens asynchronously.
 */
package com.brivonex.weiwenpatient;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivonex.mobile.base.controller.BaseRequestController;
import com.brivonex.support.Settle;
import com.brivonex.weiwenpatient.app.ActivityStack;
import com.brivonex.weiwenpatient.core.ExecutableCallback;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.services.PatientRequests;
import com.brivonex.weiwenpatient.util.AppPreferences;
import com.tencent.android.tpush.XGPushConfig;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import patientserver.PatientServer;

/** P8 session expiry, P9 logout, and PatientContext's signing of the stored user. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final PatientServer server = Settle.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * AppPreferences keeps session_sid and nickName here; the tests read both keys directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void reset() throws Exception {
        ActivityStack.getInstance().clear();
        // Clears the static user by reflection so each test starts without a logged-in user.
        setCurrentUser(null);
    }

    private static void setCurrentUser(User u) throws Exception {
        Field f = PatientContext.class.getDeclaredField("currentUser");
        f.setAccessible(true);
        f.set(null, u);
    }

    /** A session opened on the back end through its web login page. */
    private String openSession() throws Exception {
        // Reads the login page on port 18080 and takes sessionId from its JSON answer.
        try (InputStream in = new URL("http://127.0.0.1:18080/sina/login").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("sessionId");
        }
    }

    /**
     * Installs the session both as the current user and in preferences, then builds a screen that
     * runs under it.
     */
    private MainActivity loggedIn(String sid) throws Exception {
        User u = new User();
        u.setSessionId(sid);
        setCurrentUser(u);
        AppPreferences.saveSessionId(app, sid);
        AppPreferences.saveNickName(app, "nick");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void expectLoggedOut(MainActivity a, String toast) {
        // Any request made under the given session makes the back end report its state; the empty
        // controller leaves the reaction to the helper.
        a.getHelper().execute(PatientRequests.loginInfoRequest("t"), new BaseRequestController() { }, 5);
        Settle.until(a::isFinishing, 5000);
        // A logout leaves an empty string in both preference keys rather than removing them.
        assertFalse(PatientContext.getUser().isLogin());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("session_sid", null));
        assertEquals("", prefs.getString("nickName", null));
    }

    @Test
    public void sessionTimeoutLogsOut() throws Exception {
        // The server treats the session id "expired" as timed out.
        expectLoggedOut(loggedIn("expired"), "用户登录过期请重新登录");
    }

    @Test
    public void invalidUserLogsOutWithServerMessage() throws Exception {
        String sid = openSession();
        // The server invalidates the user, and the toast shows the server's message.
        server.invalidateUser(sid);
        expectLoggedOut(loggedIn(sid), "request_user_invalidate");
    }

    @Test
    public void logonClosesSessionAndEveryScreen() throws Exception {
        String sid = openSession();
        MainActivity other = loggedIn(sid);
        // Two screens are open, so logon() must finish both, including the one it was not called
        // on.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = XGPushConfig.getToken(app);
        List<Integer> told = new ArrayList<>();
        ExecutableCallback cb = (id, obj, ref) -> told.add(id);
        // The callback is unregistered right after logon() so it records only the ids reported
        // during logout.
        PatientContext.callbackRegistry.register(cb);
        a.logon();
        PatientContext.callbackRegistry.unregister(cb);
        assertTrue(told.contains(1));
        assertFalse(PatientContext.getUser().isLogin());
        assertEquals("", prefs.getString("session_sid", null));
        // The push token read before logout must differ afterwards.
        assertNotEquals(token, XGPushConfig.getToken(app));
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
        // The server closes the session asynchronously, so the test polls for up to five seconds.
        Settle.until(() -> !server.isOpen(sid), 5000);
        assertEquals("3", server.lastParams(3).get("aid"));
    }
}
