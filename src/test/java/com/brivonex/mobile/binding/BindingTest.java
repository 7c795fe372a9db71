/*
 * Checks what BaseActivity.setValue does with each kind of value on the image demo layout, along
 * with the ViewBinder helpers, click listeners, the UI provider hook and the message alert. Each
 * test gets a fresh Loopback and a Host built through setup, and the server is stopped afterwards.
 * Url images load in the background, so those checks poll with Settle instead of asserting at
 * once.
 */
package com.brivonex.mobile.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.demo.DrawableRes;
import com.brivonex.mobile.demo.IdRes;
import com.brivonex.mobile.demo.LayoutRes;
import com.brivonex.mobile.demo.Loopback;
import com.brivonex.mobile.ui.binding.IndexHolder;
import com.brivonex.mobile.ui.view.ViewBinder;
import com.brivonex.mobile.ui.view.image.ImageStyle;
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

import java.util.ArrayList;
import java.util.List;

/** Values pushed into views through BaseActivity.setValue and ViewBinder, and the alert dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingTest {

    private Loopback net;
    private Host host;
    private TextView text;
    private ImageView image;

    @Before
    public void setUp() throws Exception {
        Loopback.reset(RuntimeEnvironment.getApplication());
        net = new Loopback();
        host = Robolectric.buildActivity(Host.class).setup().get();
        text = host.findViewById(IdRes.demo_text);
        image = host.findViewById(IdRes.demo_image);
    }

    @After
    public void tearDown() {
        net.stop();
    }

    @Test
    public void setValueBindsTextImagesVisibilityClicksAndTheUiProvider() throws Exception {
        host.setValue(IdRes.demo_text, 42);
        assertEquals("42", text.getText().toString());
        host.setValue(IdRes.demo_text, null);
        // A null value leaves the text empty rather than showing a word for null.
        assertEquals("", text.getText().toString());

        ColorDrawable drawable = new ColorDrawable(0xFF00FF00);
        host.setValue(IdRes.demo_image, drawable);
        assertSame(drawable, image.getDrawable());
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        host.setValue(IdRes.demo_image, bitmap);
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        host.setValue(IdRes.demo_image, DrawableRes.no_pic);
        assertEquals(DrawableRes.no_pic, shadowOf(image.getDrawable()).getCreatedFromResId());
        host.setValue(IdRes.demo_image, bitmap, ImageStyle.resizeStyle(10, 10));
        // resizeStyle(10, 10) scales the 20x10 bitmap to fit a 10x10 box with its ratio kept, so
        // the width becomes 10.
        assertEquals(10, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        host.setValue(IdRes.demo_image, DrawableRes.no_pic, ImageStyle.borderedStyle(2, 0xFF000000));
        // A border adds twice its width to each dimension, as ImageUtilsTest shows for addBorder,
        // so 28 is the resource's width plus 4.
        assertEquals(28, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        String url = net.url("/bind.png");
        // Forgotten first, so the drawable can only come from the bytes served below.
        Loopback.forget(url);
        net.files.put(url, Loopback.png(12, 8));
        ImageView url1 = host.findViewById(IdRes.demo_image1);
        host.setValue(IdRes.demo_image1, url);
        // The url loads in the background; Settle polls for up to 10 seconds for the bitmap to
        // arrive.
        Settle.until(() -> url1.getDrawable() instanceof BitmapDrawable, 10000);
        assertEquals(12, ((BitmapDrawable) url1.getDrawable()).getBitmap().getWidth());

        ViewBinder.setVisible(image, false);
        // False hides the view with GONE, not INVISIBLE, so the view takes no space.
        assertEquals(View.GONE, image.getVisibility());
        ViewBinder.setVisible(image, true);
        assertEquals(View.VISIBLE, image.getVisibility());
        List<Object> seen = new ArrayList<>();
        host.setOnClickListener(image, v -> seen.add(v));
        image.performClick();
        assertEquals(List.of(image), seen);

        // The provider is registered through AppState and receives setValue calls that carry an
        // IndexHolder. Index 0 of seen already holds the clicked image, so the provider's entry is
        // at index 1.
        AppState.setUiProvider((index, v, args) -> seen.add(index.getIndex() + " " + args[0]));
        host.setValue(IdRes.demo_text, new IndexHolder(7), "x");
        assertEquals("7 x", seen.get(1));
    }

    @Test
    public void alertShowsTheMessageAndItsButtonCallsTheConfirmHook() {
        host.showMessageAlert("one");
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示 one", shadowOf(first).getTitle() + " " + shadowOf(first).getMessage());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through a handler message, so the main looper must
        // run before comfire has been called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.confirmed);
    }

    /** A library activity over the demo's image layout, its protected setValue calls opened. */
    public static class Host extends BaseActivity {
        /**
         * Counts calls to comfire, the hook that the alert's positive button reaches.
         */
        int confirmed;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(LayoutRes.image_demo);
        }

        @Override
        protected void comfire() {
            confirmed++;
        }

        @Override
        protected void setValue(int id, Object obj) {
            super.setValue(id, obj);
        }

        @Override
        protected void setValue(int id, Object obj, ImageStyle style) {
            super.setValue(id, obj, style);
        }

        @Override
        protected void setValue(int id, IndexHolder index, Object... extras) {
            super.setValue(id, index, extras);
        }
    }
}
