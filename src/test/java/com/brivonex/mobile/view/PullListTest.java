package com.brivonex.mobile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.adapter.ViewBindingAdapter;
import com.brivonex.mobile.ui.view.adapter.callback.DefaultAdapterCallback;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;

import java.time.Duration;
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
public class PullListTest {

    private SimpleListView list;
    private ViewBindingAdapter adapter;
    private final List<Integer> pages = new ArrayList<>();

    @Before
    public void setUp() {
        PathManager.setScreenDensity(1f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new SimpleListView(activity);
        adapter = new ViewBindingAdapter(list, new ArrayList(), android.R.layout.simple_list_item_1,
                new String[] {"text"}, new int[] {android.R.id.text1});
        adapter.setListener(new DefaultAdapterCallback() {
            @Override
            public void onPageChanged(int page) {
                pages.add(page);
            }
        });
        adapter.setLoadMoreEnabled(true);
        list.setAdapter(adapter);
        activity.setContentView(list);
        frames(list, 100);
    }

    /** Runs the looper and draws the window, as the device does each frame. */
    static void frames(View v, int millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            v.getRootView().draw(canvas);
        }
    }

    static List<ResultItem> rows(int from, int n) {
        List<ResultItem> rows = new ArrayList<>();
        for (int i = from; i < from + n; i++) {
            ResultItem r = new ResultItem();
            r.addValue("text", "row" + i);
            rows.add(r);
        }
        return rows;
    }

    /** One finger moved vertically over the view, a frame between moves. */
    static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            float y = y0 + (y1 - y0) * i / 10;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y, 0));
            frames(v, 20);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private SimpleFooter footer() {
        return (SimpleFooter) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private int headerHeight() {
        return list.getHeaderView().getHeight();
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsTheNextPage() {
        drag(list, 50, 400);
        assertEquals("[1]", pages.toString());
        assertTrue(shows(list.getHeaderView(), "正在加载..."));
        frames(list, 600);
        // Settles at the threshold, the height of its content row, while refreshing.
        assertEquals(90, headerHeight());
        // Pulled again while it refreshes: no second refresh starts.
        drag(list, 50, 400);
        assertEquals("[1]", pages.toString());

        adapter.appendItems(rows(0, 15), true);
        frames(list, 600);
        assertEquals(0, headerHeight());
        assertTrue(shows(list, "row0"));

        list.setSelection(list.getAdapter().getCount() - 1);
        frames(list, 100);
        drag(list, 400, 100);
        assertEquals("[1, 2]", pages.toString());
        assertEquals(125, footer().getStatus());
        // Likewise, no second load while the page loads.
        frames(list, 600);
        drag(list, 400, 100);
        assertEquals("[1, 2]", pages.toString());
        adapter.appendItems(rows(15, 15), false);
        frames(list, 600);
        assertEquals(30, adapter.getCount());
        assertEquals(127, footer().getStatus());
        assertTrue(shows(footer(), "已全部加载"));
    }

    @Test
    public void anEmptyPageShowsTheNoDataMessageAndStillRefreshes() {
        // Given its adapter again, it still has only the header and one footer row.
        list.setAdapter(adapter);
        list.setNodataMessage("没有记录");
        adapter.addItems(new ArrayList());
        frames(list, 100);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(126, footer().getStatus());
        assertTrue(shows(footer(), "没有记录"));
        assertEquals(list.getHeight() - headerHeight(), footer().getView().getHeight());
        drag(list, 50, 400);
        assertEquals("[1]", pages.toString());
    }

    @Test
    public void headerViewsNestAndAShortPullSpringsBack() {
        TextView banner = new TextView(list.getContext());
        banner.setText("banner");
        list.addHeaderView(banner);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(list.getHeaderView(), banner.getParent());
        drag(list, 50, 150);
        assertTrue(shows(list.getHeaderView(), "下拉刷新"));
        frames(list, 600);
        assertEquals(0, headerHeight() - banner.getHeight());
        assertEquals("[]", pages.toString());
    }
}
