/*
 * Checks MainActivity's content layout and the shared helpers of the patient screens under
 * Robolectric: custom and loading dialogs, starting and finishing activities, and the
 * installed-package check. JUnit makes a new instance of this class for each test, so every test
 * gets its own MainActivity from the field initializer. Dialogs are found through ShadowDialog,
 * and started activities through the activity's shadow.
 */
package com.brivonex.weiwenpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivonex.weiwenpatient.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** P13: the dialog, start/finish and package helpers of the patient screens; MainActivity's layout. */
@RunWith(RobolectricTestRunner.class)
public class PatientDialogsTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and window exist
     * before any test method runs.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void mainActivityShowsItsLayout() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The content frame holds exactly one child, and that child is a FrameLayout.
        assertEquals(1, content.getChildCount());
        assertEquals(android.widget.FrameLayout.class, content.getChildAt(0).getClass());
    }

    @Test
    public void customDialogsShowTheirViewScreenWideAndClose() {
        int width = main.getResources().getDisplayMetrics().widthPixels;
        // Indexed by type - 1: type 1 shows at the bottom, type 2 in the center and type 3 at the
        // top.
        int[] gravity = {Gravity.BOTTOM, Gravity.CENTER, Gravity.TOP};
        for (int type = 1; type <= 3; type++) {
            TextView view = new TextView(main);
            main.showDialog(type, view);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog window's decor view being the view's root proves the passed view was
            // placed inside that dialog.
            assertSame(dialog.getWindow().getDecorView(), view.getRootView());
            assertEquals(gravity[type - 1], dialog.getWindow().getAttributes().gravity);
            // The view is made 40 pixels narrower than the screen; on a 480 px display it gets
            // 440.
            assertEquals(width - 40, view.getLayoutParams().width);
            // Closing needs the same type and view that were used to show the dialog.
            main.dismissDialog(type, view);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void loadingViewShowsAndCloses() {
        main.showLoadingView(main);
        // The single-argument form keeps its dialog in the activity's dialog field, which is
        // checked directly.
        assertTrue(main.dialog.isShowing());
        main.closeLoadingView(main);
        assertFalse(main.dialog.isShowing());
        // With a null view the three-argument form shows a dialog that carries the given message.
        main.showLoadingView(null, main, "正在登录");
        assertEquals("正在登录", shadowOf(main.dialog).getMessage());
        // The cast is needed because a bare null would match more than one closeLoadingView
        // overload; it selects the View one.
        main.closeLoadingView((View) null);
        assertFalse(main.dialog.isShowing());
        TextView view = new TextView(main);
        // With a real view the loading view is shown in another dialog, which is taken from
        // ShadowDialog rather than from the dialog field.
        main.showLoadingView(view, main);
        Dialog center = ShadowDialog.getLatestDialog();
        assertTrue(center.isShowing());
        main.closeLoadingView(view);
        assertFalse(center.isShowing());
    }

    @Test
    public void startAndFinishHelpers() {
        main.simpleStartActivity(LoginActivity.class);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // A plain start is recorded with request code -1, so simpleStartActivity starts without
        // asking for a result.
        assertEquals(-1, started.requestCode);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        main.simpleStartActivityForResult(LoginActivity.class, 5);
        assertEquals(5, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Intent data = new Intent().putExtra("k", "v");
        // simpleFinish sets the result and then finishes, and the very same intent instance comes
        // back as the result data.
        main.simpleFinish(Activity.RESULT_CANCELED, data);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
        assertSame(data, shadowOf(main).getResultIntent());
    }

    @Test
    public void installedPackageCheck() {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        shadowOf(main.getPackageManager()).installPackage(maps);
        // The match ignores case: "COM.example.Maps" finds the installed "com.example.maps", while
        // a different name does not.
        assertTrue(main.isAvilible(main, "COM.example.Maps"));
        assertFalse(main.isAvilible(main, "com.example.mail"));
    }
}
