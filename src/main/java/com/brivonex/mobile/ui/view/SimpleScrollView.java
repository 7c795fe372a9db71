/*
 * ScrollView with a pull header and a pull footer driven by raw touch deltas divided by 1.8, like
 * the list version. It counts as at the top when scrollY is at most 0, and at the bottom when the
 * visible bottom reaches 95% of the scroll range. On release it either keeps the header or footer
 * at its threshold while work runs, or collapses it. The collapse posts ScrollTopRunnable or
 * ScrollBottomRunnable, through the handler created in init or the view's own queue. PullListener
 * is notified through startRefresh and startLoadMore, each gated on what the listener reports.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.brivonex.mobile.base.handler.ResponseHandler;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

public class SimpleScrollView extends ScrollView {
    private SimpleFooter footer;
    SimpleHeader header;
    private Handler handler;
    private float lastRawY;
    private PullListener dragListener;
    private boolean headerRefreshEnabled = true;
    private boolean headerRefreshing = false;
    private boolean loadMoreEnabled = true;
    private boolean footerDragEnabled = true;
    private boolean loadingMore = false;
    /**
     * Stays false until the first moveHeader call and is set true at its end; nothing shown clears
     * it.
     */
    private boolean headerDragActive = false;

    private int footerThreshold;
    private int headerThreshold;

    public SimpleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SimpleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleScrollView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The visible header part is its height minus scrollY. Example: height 150, scrollY 30 gives
     * 120, so with threshold 100 the status is 124. The first call only arms headerDragActive
     * without resizing.
     */
    private void moveHeader(float deltaY) {
        if (headerDragActive) {
            header.setHeaderHeight((int) deltaY + header.getHeaderHeight());
            if (headerRefreshEnabled && !headerRefreshing) {
                if (header.getHeaderHeight() - getScrollY() > headerThreshold) {
                    header.setStatus(124);
                } else {
                    header.setStatus(123);
                }
            }
        }
        headerDragActive = true;
    }

    /**
     * Unlike the list version it does not reselect a row. The second argument tells the footer
     * whether the view is at the bottom.
     */
    private void moveFooter(float deltaY) {
        if (footerDragEnabled) {
            footer.setFooterHeight((int) deltaY + footer.getFooterHeight(),
                    isAtBottom());
            if (loadMoreEnabled && !loadingMore) {
                if (footer.getFooterHeight() > footerThreshold) {
                    footer.setStatus(124);
                } else {
                    footer.setStatus(123);
                }
            }
        }
    }

    /**
     * At or below the threshold it smooth-scrolls down by the header height and runs
     * ScrollTopRunnable 200 ms later. While refreshing above the threshold it shrinks the header
     * to the threshold. A visible part above the threshold while not refreshing changes nothing
     * here.
     */
    private void releaseHeader() {
        int currentHeight = this.header.getHeaderHeight() - getScrollY();
        if (currentHeight != 0) {
            if (currentHeight <= headerThreshold) {
                this.smoothScrollTo(0, header.getHeaderHeight());
                handler.postDelayed(new ScrollTopRunnable(this), 200);
            }
            if (headerRefreshing && currentHeight > headerThreshold) {
                header.setHeaderHeight(headerThreshold);
            }
        }
    }

    /**
     * While loading and above the threshold the footer parks at footerThreshold. Otherwise it
     * collapses to 0, and ScrollBottomRunnable runs on the next pass of the message queue.
     */
    private void releaseFooter() {
        int currentHeight = this.footer.getFooterHeight();
        if (currentHeight != 0) {
            if (loadingMore && currentHeight > footerThreshold) {
                footer.setFooterHeight(footerThreshold, true);
            } else {
                footer.setFooterHeight(0, true);
                this.post(new ScrollBottomRunnable(this));
            }
        }
    }

    /**
     * The listener is told only if it reports that it can load more.
     */
    private void startLoadMore() {
        loadingMore = true;
        if (dragListener != null && dragListener.canLoadMore()) {
            dragListener.onFooterReleased();
        }
    }

    /**
     * The listener is told only if it reports the header drag enabled.
     */
    private void startRefresh() {
        headerRefreshing = true;
        if (dragListener != null && dragListener.isHeaderDragEnabled()) {
            dragListener.onHeaderReleased();
        }
    }

    private boolean isScrollAtTop() {
        return isAtTop();
    }

    /**
     * The handler is what releaseHeader uses for its delayed post; each constructor calls this.
     */
    public void init(Context context) {
        handler = new ResponseHandler(context);
    }

    /**
     * Float math: scrollY 1500, height 800 and range 2400 give 2300/2400 = 0.958, which is at the
     * bottom. A zero range with a nonzero height divides to Infinity, which also counts as the
     * bottom.
     */
    public boolean isAtBottom() {
        return (getScrollY() + getHeight()) * 1.0f
                / computeVerticalScrollRange() >= 0.95f;

    }

    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }
        final int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            lastRawY = ev.getRawY();
            break;
        }
        // The header branch takes priority at the top. The footer is resized only when at the
        // bottom and either already open or being pushed up. Any other move just scrolls normally.
        case MotionEvent.ACTION_MOVE: {
            float deltaY = ev.getRawY() - lastRawY;
            lastRawY = ev.getRawY();
            if (header != null
                    && isScrollAtTop()
                    && (header.getHeaderHeight() > 0 || deltaY > 0)) {
                moveHeader(deltaY / 1.8F);
                break;
            } else if (isAtBottom()
                    && footer != null
                    && (footer.getFooterHeight() > 0 || deltaY < 0)) {
                moveFooter(-deltaY / 1.8F);
                break;
            }
            break;
        }
        default:
            // Ends the gesture for every action except DOWN and MOVE. A refresh starts when the
            // visible header part exceeds the threshold, with status 125 set before the listener
            // is asked. Away from both ends, both the footer and the header are reset.
            lastRawY = -1;
            if (header != null && isScrollAtTop()) {
                if (headerRefreshEnabled
                        && header != null
                        && header.getHeaderHeight() - getScrollY() > headerThreshold) {
                    headerRefreshing = true;
                    header.setStatus(125);
                    startRefresh();
                }
                releaseHeader();
            } else if (footer != null && isAtBottom()) {
                if (loadMoreEnabled && footer != null
                        && footer.getFooterHeight() > footerThreshold) {
                    footer.setStatus(125);
                    startLoadMore();
                }
                releaseFooter();
            } else {
                if (footer != null) {
                    footer.resetFooter();
                    if (header != null) {
                        header.reset();
                    }
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    public void setDragListener(PullListener dragListener) {
        this.dragListener = dragListener;
    }

}
