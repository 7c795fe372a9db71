/*
 * Launches an app's first activity under Robolectric and prints the texts of its visible views and
 * any dialog still showing. It then follows each activity that screen starts and prints that one
 * too. show waits up to a given settle time for the next activity, so a screen that starts one
 * only after background work still gets followed.
 */
package com.brivonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivonex.mobile.demo.IndexActivity;
import com.brivonex.weiwenpatient.ui.SystemInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import patientserver.PatientServer;

/**
 * Starts each app in Robolectric, its host here, and prints what its first screen shows:
 * mvn -q test -Dtest='AppStart#demo' (or #ulimageloader, #patient). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @Config(application = Application.class)
    public void demo() throws Exception {
        show(IndexActivity.class, null, 0);
    }

    @Test
    @Config(application = Application.class)
    public void ulimageloader() throws Exception {
        show(com.brivonex.ulimageloader.MainActivity.class, null, 0);
    }

    /** The patient app's back end stand-in comes up first, on the port its URLs name. */
    @Test
    public void patient() throws Exception {
        // Without a Config override, this run uses the manifest's application class; the server is
        // stopped in finally even if show throws.
        PatientServer server = PatientServer.start(18080);
        try {
            show(SystemInit.class, null, 5000);
        } finally {
            server.stop();
        }
    }

    private static void show(Class<? extends Activity> screen, Intent intent, long settleMillis) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Intent next = null;
        // With settleMillis 0 the do-while still idles once and checks once. With 5000 it polls
        // every 50 ms for up to five seconds until a started activity appears.
        long end = System.currentTimeMillis() + settleMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        } while (next == null && System.currentTimeMillis() < end);
        System.out.println("== " + screen.getName());
        print(activity.getWindow().getDecorView());
        // Robolectric tracks the latest dialog globally, so it is printed only if it is still
        // showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        if (next != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            // Recurses with the started intent and no settle time, so the chain ends at the first
            // screen that starts nothing during its single idle.
            show(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next, 0);
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
