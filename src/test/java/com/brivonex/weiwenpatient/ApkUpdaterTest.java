package com.brivonex.weiwenpatient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.brivonex.mobile.ui.update.ApkUpdater;
import com.brivonex.support.Settle;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** L3: ApkUpdater's cancel and failure paths. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {

    private static String apkPath(ApkUpdater updater) throws Exception {
        Field f = ApkUpdater.class.getDeclaredField("apkPath");
        f.setAccessible(true);
        return (String) f.get(updater);
    }

    @Test
    public void cancelStopsAndDeletesTheFile() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        slow.createContext("/a.apk", ex -> {
            ex.sendResponseHeaders(200, 5000);
            OutputStream o = ex.getResponseBody();
            try {
                if (ex.getRequestHeaders().getFirst("Range") != null) {
                    o.write(new byte[100]);
                    o.flush();
                }
                release.await(10, TimeUnit.SECONDS);
                o.write(new byte[900]);
                ex.close();
            } catch (Exception ignored) {
            }
        });
        slow.start();
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            ApkUpdater updater = new ApkUpdater(a);
            updater.download("cancel.apk", "http://127.0.0.1:" + slow.getAddress().getPort() + "/a.apk", "up");
            updater.startDownload();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            Settle.until(() -> progress.getProgress() == 500, 5000);
            File apk = new File(apkPath(updater));
            assertTrue(apk.exists());
            progress.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            release.countDown();
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(apk.exists());
            assertFalse(progress.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            release.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void failureShowsAlertAndCleansUp() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The length is given, but each range fails.
        HttpServer ranges = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ranges.createContext("/a.apk", ex -> {
            ex.sendResponseHeaders(ex.getRequestHeaders().getFirst("Range") == null ? 200 : 500, 5000);
            ex.close();
        });
        ranges.start();
        for (int p : new int[] {port, ranges.getAddress().getPort()}) {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            ApkUpdater updater = new ApkUpdater(a);
            updater.download("fail.apk", "http://127.0.0.1:" + p + "/a.apk", "up");
            updater.startDownload();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            Settle.until(() -> !progress.isShowing(), 5000);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals("系统升级失败,请重试！", shadowOf(alert).getMessage().toString());
            assertFalse(new File(apkPath(updater)).exists());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        ranges.stop(0);
    }
}
