package com.brivonex.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.view.TouchGallery;
import com.brivonex.mobile.ui.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalleryTest {

    private Activity activity;
    private TouchGallery gallery;
    private final List<Integer> heard = new ArrayList<>();
    private int nothing;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gallery = new TouchGallery(activity, null);
        gallery.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 4;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = convertView == null ? new TextView(activity) : (TextView) convertView;
                v.setText("p" + position);
                return v;
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                heard.add(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                nothing++;
            }
        });
        activity.setContentView(gallery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger moved across the gallery; a slow swipe takes real time, as the gallery paces drags. */
    private void swipe(float x0, float x1, boolean slow) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
        for (int i = 1; i <= 4; i++) {
            if (slow) Thread.sleep(80);
            gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, 200, 0));
        }
        gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String slots() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            s.append(((TextView) ((ViewGroup) gallery.getChildAt(i)).getChildAt(0)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    private int last() {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void swipesAndFlingsStepThroughTheRing() throws Exception {
        int w = gallery.getWidth();
        assertEquals("p0 p1 p3", slots());
        swipe(w * 0.85f, w * 0.1f, true);
        assertEquals(1, last());
        assertEquals("p0 p1 p2", slots());
        // The pages glide into place: the new current one in view, its neighbours either side.
        PullListTest.frames(gallery, 400);
        assertEquals(w + 5, gallery.getChildAt(0).getScrollX());
        assertEquals(0, gallery.getChildAt(1).getScrollX());
        assertEquals(-w - 5, gallery.getChildAt(2).getScrollX());
        swipe(w * 0.6f, w * 0.4f, false);
        assertEquals(2, last());
        assertEquals("p3 p1 p2", slots());
        swipe(w * 0.1f, w * 0.85f, true);
        assertEquals(1, last());
        assertEquals("p0 p1 p2", slots());
        // A selection shows in slot 0, wherever the swipes left the current slot.
        gallery.setSelectedIndex(3);
        assertEquals("p3 p0 p2", slots());
        assertEquals(0, gallery.getChildAt(0).getScrollX());
    }

    @Test
    public void theEndsWrapOnlyWithRepeat() throws Exception {
        int w = gallery.getWidth();
        swipe(w * 0.4f, w * 0.6f, false);
        assertTrue(heard.isEmpty());
        gallery.setSelectedIndex(3);
        assertEquals("p3 p0 p2", slots());
        swipe(w * 0.6f, w * 0.4f, false);
        assertTrue(heard.isEmpty());
        assertTrue(nothing > 0);
        assertEquals("p3 p0 p2", slots());
        gallery.setRepeat(true);
        swipe(w * 0.6f, w * 0.4f, false);
        assertEquals(0, last());
        assertEquals("p3 p0 p1", slots());
        swipe(w * 0.4f, w * 0.6f, false);
        assertEquals(3, last());
        // An empty list leaves the slots empty.
        gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
        assertEquals(0, ((ViewGroup) gallery.getChildAt(0)).getChildCount());
    }

    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void assertMaps(TouchImageView v, float x, float y, float toX, float toY) {
        float[] p = {x, y};
        v.getImageMatrix().mapPoints(p);
        assertEquals(toX, p[0], 0.5f);
        assertEquals(toY, p[1], 0.5f);
    }

    @Test
    public void anImagePinchZoomsAndDragsWithinItsEdges() {
        // As the demo sets them: the "height" is the screen's width.
        PathManager.setScreenHeight(480);
        PathManager.setScreenWidth(800);
        TouchImageView v = new TouchImageView(activity);
        v.layout(0, 0, 480, 800);
        // Touched before its image has come: nothing happens.
        v.handleTouch(touch(MotionEvent.ACTION_DOWN, 200, 300));
        v.handleTouch(touch(MotionEvent.ACTION_UP, 200, 300));
        v.setImageBitmap(Bitmap.createBitmap(240, 200, Bitmap.Config.ARGB_8888));
        // Widened to the screen (480x400) and centred vertically.
        assertMaps(v, 0, 0, 0, 200);

        int pointer2 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.handleTouch(touch(MotionEvent.ACTION_DOWN, 200, 300));
        v.handleTouch(touch(MotionEvent.ACTION_POINTER_DOWN | pointer2, 200, 300, 300, 300));
        v.handleTouch(touch(MotionEvent.ACTION_MOVE, 150, 300, 350, 300));
        v.handleTouch(touch(MotionEvent.ACTION_POINTER_UP | pointer2, 150, 300, 350, 300));
        v.handleTouch(touch(MotionEvent.ACTION_UP, 150, 300));
        // Twice the size about the fingers' midpoint, which stays put.
        assertMaps(v, 250, 100, 250, 300);
        assertMaps(v, 0, 0, -250, 100);
        assertTrue(v.isNotAtEdges());

        v.handleTouch(touch(MotionEvent.ACTION_DOWN, 200, 300));
        v.handleTouch(touch(MotionEvent.ACTION_MOVE, 100, 300));
        assertMaps(v, 0, 0, -350, 100);
        assertTrue(v.isNotAtEdges());
        v.handleTouch(touch(MotionEvent.ACTION_MOVE, -300, 300));
        // Stopped where the right edge meets the screen's.
        assertMaps(v, 0, 0, -480, 100);
        assertTrue(v.isAtRightEdge());
        assertFalse(v.isAtLeftEdge());
        v.handleTouch(touch(MotionEvent.ACTION_UP, -300, 300));
        v.handleTouch(touch(MotionEvent.ACTION_DOWN, 0, 300));
        v.handleTouch(touch(MotionEvent.ACTION_MOVE, 700, 300));
        assertMaps(v, 0, 0, 0, 100);
        assertTrue(v.isAtLeftEdge());
        v.handleTouch(touch(MotionEvent.ACTION_UP, 700, 300));

        v.handleTouch(touch(MotionEvent.ACTION_DOWN, 100, 300));
        v.handleTouch(touch(MotionEvent.ACTION_POINTER_DOWN | pointer2, 100, 300, 300, 300));
        v.handleTouch(touch(MotionEvent.ACTION_MOVE, 180, 300, 220, 300));
        v.handleTouch(touch(MotionEvent.ACTION_POINTER_UP | pointer2, 180, 300, 220, 300));
        v.handleTouch(touch(MotionEvent.ACTION_UP, 180, 300));
        // Released narrower than the screen: back to the starting place.
        assertMaps(v, 0, 0, 0, 200);
        assertTrue(v.isAtLeftEdge() && v.isAtRightEdge());
    }
}
