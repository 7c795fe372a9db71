/*
 * Runs the demo screens the way a user would: button clicks, synthesised pull gestures on the list
 * and taps on images. Each step checks what the views then show. Images are generated PNGs keyed
 * by the exact addresses the demos request. Every image check polls with Settle because loading
 * happens off the main thread.
 */
package com.brivonex.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.support.Settle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The demo app's screens as a user runs them; its image hosts are served on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoAppTest {

    /**
     * Must match the addresses that the image demo and the list rows request, because the served
     * files are keyed by them.
     */
    static final String IMG = "http://img01.taobaocdn.com/tps/i1/T1a9MOXjFgXXaCwpjX.png";
    static final String ROW_IMG = "http://img02.taobaocdn.com/tps/i2/T11iUIXhXcXXalwVP4-200-155.jpg";

    private Loopback net;

    @Before
    public void setUp() throws Exception {
        Loopback.reset(RuntimeEnvironment.getApplication());
        // Both are forgotten so that cached copies from an earlier run cannot answer.
        Loopback.forget(IMG, ROW_IMG);
        net = new Loopback();
    }

    @After
    public void tearDown() {
        net.stop();
    }

    @Test
    public void indexButtonsStartTheThreeDemos() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        int[] buttons = {IdRes.image_demo_btn, IdRes.list_demo_btn, IdRes.audio_demo_btn};
        Class<?>[] demos = {ImageDemoActivity.class, ListDemoActivity.class, AudioDemoActivity.class};
        for (int i = 0; i < 3; i++) {
            index.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent it returns, so each pass sees only the
            // demo its own button started.
            assertEquals(demos[i].getName(),
                    shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void imageDemoBindsTextsStylesFallbackAndAlert() throws Exception {
        net.files.put(IMG, Loopback.png(80, 60));
        ImageDemoActivity demo = Robolectric.buildActivity(ImageDemoActivity.class).setup().get();
        assertEquals("好好学习", text(demo.findViewById(IdRes.demo_text)));
        assertEquals("该问题被删除", text(demo.findViewById(IdRes.demo_text_logic)));
        ImageView rounded = demo.findViewById(IdRes.demo_image);
        ImageView failed = demo.findViewById(IdRes.demo_image1);
        ImageView bordered = demo.findViewById(IdRes.demo_image2);
        ImageView resized = demo.findViewById(IdRes.demo_image3);
        // Waits up to 10 seconds until the three styled images hold bitmaps and the failed one
        // holds any drawable.
        Settle.until(() -> size(rounded) != null && size(bordered) != null && size(resized) != null
                && failed.getDrawable() != null, 10000);
        assertEquals("80x60", size(rounded));
        // A 10-pixel border on each side turns the 80x60 source into 100x80.
        assertEquals("100x80", size(bordered));
        // Scaled to fit 50x50 with the ratio kept: 60 times 50/80 is 37.5, truncated to 37.
        assertEquals("50x37", size(resized));
        // This view ends up showing the no_pic resource, the fallback used when its image cannot
        // be loaded.
        assertEquals(DrawableRes.no_pic, shadowOf(failed.getDrawable()).getCreatedFromResId());

        bordered.performClick();
        assertEquals("OK", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void listDemoPullsToRefreshLoadsMoreAndAlertsRows() throws Exception {
        net.files.put(ROW_IMG, Loopback.png(40, 30));
        ListDemoActivity demo = Robolectric.buildActivity(ListDemoActivity.class).setup().get();
        SimpleListView list = demo.listView;
        // The footer is private, so reflection reads it to check its status.
        Field f = SimpleListView.class.getDeclaredField("footer");
        f.setAccessible(true);
        SimpleFooter footer = (SimpleFooter) f.get(list);
        assertEquals(15, demo.adapter.getCount());
        assertEquals(0, footer.getStatus());

        // Dragging down from y 40 to y 440 pulls the header and refreshes, and the refreshed list
        // still has 15 rows.
        drag(list, 40, 440);
        assertEquals(15, demo.adapter.getCount());
        // Row images are tagged with a prefix, the image address and the row position, so row 2's
        // tag ends in 2.
        String tag = "imgURL" + ROW_IMG + 2;
        Settle.until(() -> list.findViewWithTag(tag) != null
                && "60x50".equals(size(list.findViewWithTag(tag))), 10000);
        View row = (View) list.findViewWithTag(tag).getParent();
        assertEquals("OK测试时效性2", text(row.findViewById(IdRes.demo_text)));
        list.findViewWithTag(tag).performClick();
        assertEquals("alert 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        list.findViewWithTag("imgURL" + ROW_IMG + 0).performClick();
        assertEquals("alert 0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Selecting the last row and idling lays the list out at its end, where pulling up can
        // reach the footer.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging up from y 440 to y 40 releases the footer and loads 15 more rows.
        drag(list, 440, 40);
        assertEquals(30, demo.adapter.getCount());
    }

    @Test
    public void imageLoaderAppShowsItsLayout() {
        com.brivonex.ulimageloader.MainActivity main =
                Robolectric.buildActivity(com.brivonex.ulimageloader.MainActivity.class).setup().get();
        View root = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The layout's root is the first child of the content frame; its background is opaque
        // white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) root.getBackground()).getColor());
    }

    /**
     * Sends DOWN at fromY, then ten MOVE events in equal steps, then UP at toY. It idles 20 ms
     * after each move so that scheduled header or footer work can run. For 40 to 440 the moves
     * land at 80, 120 and so on up to 440.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String size(View view) {
        // Returns null until a bitmap has arrived, so Settle conditions on it stay false while a
        // view is empty or shows a non-bitmap drawable.
        if (!(((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }
}
