/*
 * Covers application start, SystemInit's version check and upgrade dialogs, and the browser start
 * screen, all against the test back end from Settle. The server's latest version decides whether
 * an upgrade dialog appears. From there, the dialog buttons lead on to the login screen, a
 * download and install, or an exit that closes every screen. Each start screen also registers
 * push, which stores a token and starts the push service. Helpers poll with Settle.until for
 * started activities and showing dialogs, because that work completes only after some delay.
 */
package com.brivonex.weiwenpatient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivonex.mobile.base.AppState;
import com.brivonex.support.Settle;
import com.brivonex.weiwenpatient.app.ActivityStack;
import com.brivonex.weiwenpatient.core.PatientContext;
import com.brivonex.weiwenpatient.core.SessionRequestInterceptor;
import com.brivonex.weiwenpatient.entity.User;
import com.brivonex.weiwenpatient.ui.SystemInit;
import com.brivonex.weiwenpatient.ui.SystemInitBrowserActvity;
import com.brivonex.weiwenpatient.ui.login.LoginActivity;
import com.brivonex.weiwenpatient.ui.webview.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import patientserver.PatientServer;

/** P1 application start, P2 SystemInit's version check, P3 the browser start screen. */
@RunWith(RobolectricTestRunner.class)
public class PatientStartTest {
    private final PatientServer server = Settle.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Version 1 with no forced flag and empty notes is the default, so tests that keep it see
        // no newer version.
        server.setLatestVersion(1, "1.0", false, "");
        // A default download of 10000 zero bytes; only the download test replaces it.
        server.setApk(new byte[10000]);
        // A fresh user and an empty activity stack keep screens and login state from earlier tests
        // out of each test.
        PatientContext.setUser(new User());
        ActivityStack.getInstance().clear();
    }

    @Test
    public void applicationSetsProviderTagIconsAndImageLoader() throws Exception {
        // Every value is cleared first, so the assertions after onCreate can only pass if onCreate
        // set them again.
        AppState.setRequestProvider(null);
        AppState.setTag("");
        AppState.getPopupView().setPopupIcon(0);
        AppState.getPopupView().setPopupProgress(0);
        // Destroying the loader makes isInited() afterwards prove that onCreate initialised it.
        ImageLoader.getInstance().destroy();
        app.onCreate();
        assertTrue(AppState.getRequestProvider() instanceof SessionRequestInterceptor);
        assertEquals(app.getString(R.string.system_app_key), AppState.getTag());
        assertEquals(R.drawable.list_arrow, AppState.getPopupView().getArrowResId());
        assertEquals(R.drawable.progress, AppState.getPopupView().getProgressDrawableResId());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    private SystemInit start() {
        return Robolectric.buildActivity(SystemInit.class).setup().get();
    }

    private Intent started(Activity a, long millis) {
        // The lambda writes into an array element because a lambda can only capture effectively
        // final locals; the last poll result is returned.
        Intent[] next = new Intent[1];
        Settle.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    private AlertDialog upgradeDialog() {
        // Waits up to five seconds for an alert dialog that is both created and showing.
        Settle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Idling the main looper runs whatever the button's click handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNewerVersionRegistersPushAndOpensLoginAfterTwoSeconds() {
        SystemInit init = start();
        long t0 = System.currentTimeMillis();
        Intent login = started(init, 5000);
        // Asserts that at least 1.5 s passed before login opened, a looser bound than the two
        // seconds in the test name.
        assertTrue(System.currentTimeMillis() - t0 >= 1500);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Settle.until(init::isFinishing, 1000);
        assertNotNull(app.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null));
        assertEquals("com.tencent.android.tpush.service.XGPushService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The version check sent the installed version number 1 and the channel "official".
        assertEquals("1", server.lastParams(100).get("versionNo"));
        assertEquals("official", server.lastParams(100).get("channel"));
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // Five ranges of 1025 bytes: each is read up to its last byte.
        byte[] apk = new byte[5125];
        // Fills the file with a pattern so a misplaced or missing byte shows up; the byte cast
        // wraps, so i = 40 gives 280, stored as 24.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7);
        server.setApk(apk);
        server.setLatestVersion(2, "2.0", false, "new things");
        SystemInit init = start();
        AlertDialog dialog = upgradeDialog();
        assertEquals("new things", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Pressing the positive button replaces the upgrade dialog with a ProgressDialog for the
        // download.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Intent install = started(init, 10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a file whose bytes match the served APK exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // When the download ends, the progress equals the full length, 5125.
        assertEquals(apk.length, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
    }

    @Test
    public void cancelGoesOnToLoginAsDoesTheNextStartThatDay() {
        server.setLatestVersion(2, "2.0", false, "x");
        SystemInit init = start();
        click(upgradeDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), started(init, 5000).getComponent().getClassName());
        // The reminder is not due again today: no dialog, and login opens.
        assertEquals(LoginActivity.class.getName(), started(start(), 5000).getComponent().getClassName());
    }

    @Test
    public void optionalUpgradeDismissedGoesOnToLogin() {
        server.setLatestVersion(2, "2.0", false, "x");
        SystemInit init = start();
        // Cancelling the dialog without pressing a button still leads on to login.
        upgradeDialog().cancel();
        assertEquals(LoginActivity.class.getName(), started(init, 5000).getComponent().getClassName());
    }

    @Test
    public void forcedUpgradeExitClosesEveryScreen() {
        server.setLatestVersion(2, "2.0", true, "must");
        // This screen is started before SystemInit so the test can show that a forced exit also
        // finishes screens that were not part of the upgrade flow.
        Activity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        SystemInit init = start();
        AlertDialog forced = upgradeDialog();
        // The forced dialog's negative button reads "退出".
        assertEquals("退出", forced.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(forced, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
        assertTrue(init.isFinishing());
        // After exiting, no login or install activity has been started.
        assertNull(shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void browserStartRegistersPushThenOpensWebView() {
        SystemInitBrowserActvity a = Robolectric.buildActivity(SystemInitBrowserActvity.class).setup().get();
        // The browser start screen stores a push token and starts a service before it opens the
        // web view.
        assertNotNull(app.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null));
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals(WebViewActivity.class.getName(), started(a, 5000).getComponent().getClassName());
        Settle.until(a::isFinishing, 1000);
    }
}
