/*
 * A ListView with a pull-to-refresh header and a pull-to-load-more footer, both driven by raw
 * touch movement. On ACTION_MOVE, the drag resizes the header when the first position is visible,
 * or the footer when the last position is visible, divided by 1.8. On release it decides whether
 * to start a refresh or a load. It then starts a Scroller animation, and computeScroll applies
 * that animation to the view chosen by pullDirection. onScroll caches the item counts these checks
 * read. finishRefresh ends both busy states and reloads the drag and load flags from the
 * PullListener. An optional section view is measured, laid out at the top and drawn over the rows.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.brivonex.mobile.ui.view.adapter.ViewBindingAdapter;
import com.brivonex.mobile.ui.view.listview.SimpleFooter;
import com.brivonex.mobile.ui.view.listview.SimpleHeader;

import java.util.Date;

/**
 * 增加了表头和表尾的ListView
 *
 */
public class SimpleListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * -1 means no reference point yet; the next touch event seeds it so the first delta is 0
     * instead of a jump.
     */
    private float lastRawY = -1;
    private ListScrollListener scrollListener = null;
    /**
     * 0 makes computeScroll resize the header and 1 the footer; each release method sets it just
     * before starting the scroller.
     */
    private int pullDirection;
    private Scroller scroller;
    private int totalItemCount;
    private int firstVisibleItem;
    private int visibleItemCount;
    SimpleFooter footer;
    SimpleHeader header;
    private PullListener dragListener;
    private boolean headerRefreshEnabled = true;
    private boolean headerRefreshing = false;
    
    private boolean loadMoreEnabled = true;
    private boolean loadingMore = false;
    private boolean footerDragEnabled = true;
    private boolean headerDragEnabled = true;

    /**
     * Release compares header and footer heights against these; above one of them a release starts
     * the work and the view parks at this height.
     */
    int footerThreshold;
    int headerThreshold;
    
    private View sectionView;
    private ViewBindingAdapter sectionAdapter;
    
    private boolean sectionVisible = false;
    private int sectionWidth;
    private int sectionHeight;
    private int sectionPadding = 0;

    public SimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Adds the drag to the header height; while refresh is enabled and idle, a height above
     * headerThreshold shows status 124 and anything up to it 123. Example: height 80, delta 30,
     * threshold 100 gives 110 and status 124. setSelection(0) keeps the header row at the top even
     * when header drag is off.
     */
    private void moveHeader(float deltaY) {
        if (headerDragEnabled) {
            header.setHeaderHeight((int) deltaY + header.getHeaderHeight());
            if (headerRefreshEnabled && !headerRefreshing) {
                if (header.getHeaderHeight() > headerThreshold) {
                    header.setStatus(124);
                } else {
                    header.setStatus(123);
                }
            }
        }
        setSelection(0);
    }

    /**
     * The header is created before addHeaderView so it goes into the list as a real header row;
     * any later non-SimpleHeader view is nested inside it.
     */
    private void init(Context context) {
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        // Registered on super so onScroll here always refreshes the cached counts; callers use
        // setScrollListener and get the events forwarded.
        super.setOnScrollListener(this);
        header = new SimpleHeader(context);
        this.addHeaderView(header);
        sectionPadding = ImageUtils.dimenOrDensity(0, 10.0F);
        footer = new SimpleFooter(context);
        footer.setListView(this);
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeaderHeightListener(this));
    }

    /**
     * Mirror of moveHeader for the footer. The second argument passes whether the content does not
     * fit on screen (see isListAtTop). setSelection on the last row keeps the growing footer in
     * view.
     */
    private void moveFooter(float deltaY) {
        if (footerDragEnabled) {
            footer.setFooterHeight(footer.getFooterHeight() + (int) deltaY,
                    !this.isListAtTop());
            if (loadMoreEnabled && !loadingMore) {
                if (footer.getFooterHeight() > footerThreshold) {
                    footer.setStatus(124);
                } else {
                    footer.setStatus(123);
                }
            }
        }
        this.setSelection(totalItemCount - 1);
    }

    /**
     * Animates the header over 400 ms, normally to 0. While a refresh runs and the header is
     * taller than headerThreshold, it animates to the threshold instead. While refreshing at or
     * below the threshold nothing moves, so the header stays visible. Example: refreshing, height
     * 150, threshold 100 scrolls from 150 by -50; idle at height 60 scrolls from 60 by -60.
     */
    private void releaseHeader() {
        int currentHeight = this.header.getHeaderHeight();
        if (currentHeight != 0
                && (!headerRefreshing || currentHeight > headerThreshold)) {
            int toHeight = 0;
            if (headerRefreshing && currentHeight > headerThreshold) {
                toHeight = headerThreshold;
            }
            this.pullDirection = 0;
            this.scroller.startScroll(0, currentHeight, 0, toHeight
                    - currentHeight, 400);
            invalidate();
        }
    }

    /**
     * Same as releaseHeader for the footer, parking at footerThreshold while loading;
     * pullDirection 1 routes the animation to the footer.
     */
    private void releaseFooter() {
        int currentHeight = this.footer.getFooterHeight();
        if (currentHeight != 0
                && (!loadingMore || currentHeight > footerThreshold)) {
            int toHeight = 0;
            if (loadingMore && currentHeight > footerThreshold) {
                toHeight = footerThreshold;
            }
            this.pullDirection = 1;
            this.scroller.startScroll(0, currentHeight, 0, toHeight
                    - currentHeight, 400);
            invalidate();
        }
    }

    /**
     * loadingMore is set before the listener call, so the !loadingMore check in onTouchEvent stops
     * a second release from starting another load.
     */
    private void startLoadMore() {
        loadingMore = true;
        footer.setStatus(125);
        if (dragListener != null) {
            dragListener.onFooterReleased();
        }
    }
    
    /**
     * The flag is cleared before releaseHeader so the header collapses to 0 instead of parking at
     * the threshold.
     */
    public void finishHeaderRefresh() {
        if (headerRefreshing) {
            headerRefreshing = false;
            releaseHeader();
        }
    }

    /**
     * 子类重写，根据第一个可见位置更新section
     */
    public void onRefreshState(int topItem) {
    }

    /**
     * Only SimpleHeader instances become list headers; any other view is added inside the existing
     * header, and is dropped while header is still null.
     */
    @Override
    public void addHeaderView(View v) {
        if (v instanceof SimpleHeader) {
            super.addHeaderView(v);
        } else {
            if (header != null) {
                header.addView(v);
            }
        }
    }

    /**
     * True when every row, header and footer included, is visible and the first is position 0, so
     * the content fits without scrolling. The counts come from the last onScroll, so before any
     * callback both are 0 and this returns true.
     */
    protected boolean isListAtTop() {
        return totalItemCount == visibleItemCount && this.firstVisibleItem == 0;
    }

    /**
     * 完成请求并统计数据
     */
    public void finishRefresh() {
        // Any exception inside is caught and ignored. Without a listener, footer drag, header drag
        // and load more all become false.
        try {
            finishHeaderRefresh();
            loadingMore = false;
            this.footerDragEnabled = dragListener == null ? false
                    : dragListener.isFooterDragEnabled();
            this.headerDragEnabled = dragListener == null ? false
                    : dragListener.isHeaderDragEnabled();
            this.loadMoreEnabled = dragListener == null ? false
                    : dragListener.canLoadMore();
            footer.setLastUpdateTime(new Date());
            this.header.setLastUpdateTime(new Date());
            int totalItems = 0;
            try {
                // Counts only data rows: an adapter count of 12 with one header and one footer
                // gives 10. If getAdapter() is null, the exception leaves 0 and the footer shows
                // status 126.
                totalItems = getAdapter().getCount() - getHeaderViewsCount()
                        - getFooterViewsCount();
            } catch (Exception e) {

            }
            if (totalItems == 0) {
                footer.setStatus(126);
            } else if (!loadMoreEnabled && totalItems > 0) {
                footer.setStatus(127);
                // With no load more, a list that fits on screen gets its footer collapsed to 0 as
                // well as status 127.
                if (this.isListAtTop()) {
                    footer.setFooterHeight(0, true);
                }
            } else {
                footer.resetFooter();
            }
        } catch (Exception e) {

        }
    }

    /**
     * On each frame while the scroller runs, applies its current Y as the header or footer height.
     * postInvalidate schedules the next frame until computeScrollOffset returns false. For the
     * footer it also passes whether the last row is visible.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (pullDirection == 0) {
                header.setHeaderHeight(scroller.getCurrY());
            } else {
                footer.setFooterHeight(scroller.getCurrY(),
                        this.getLastVisiblePosition() == totalItemCount - 1);
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Drawn after the children so the section view sits on top of the rows; sectionVisible gates
     * it.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionVisible) {
            drawChild(canvas, sectionView, getDrawingTime());
        }
    }

    public View getHeaderView() {
        return header;
    }

    public ListScrollListener getScrollListener() {
        return scrollListener;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The section view is measured with the list's own specs; onScroll then lays it out at the
     * top-left with these sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sectionView != null) {
            measureChild(sectionView, widthMeasureSpec, heightMeasureSpec);
            sectionWidth = sectionView.getMeasuredWidth();
            sectionHeight = sectionView.getMeasuredHeight();
        }
    }

    /**
     * These cached values feed isListAtTop, moveFooter, computeScroll and the footer checks in
     * onTouchEvent.
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        this.visibleItemCount = visibleItemCount;
        this.firstVisibleItem = firstVisibleItem;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        if (sectionView != null) {
            sectionView.layout(0, 0, sectionWidth, sectionHeight);
            // Uses getFirstVisiblePosition rather than the parameter; subclasses update the
            // section for that row in onRefreshState.
            onRefreshState(getFirstVisiblePosition());
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a gesture ends lastRawY is -1, so whichever event comes next seeds it.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }
        final int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            lastRawY = ev.getRawY();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // 拖动距离按1.8的比例衰减
            float deltaY = ev.getRawY() - lastRawY;
            lastRawY = ev.getRawY();
            // The header branch wins: when the whole list fits, both ends are visible, so downward
            // pulls go to the header. Upward pulls go to the footer only while the header height
            // is 0. Example: a 36 px downward move grows the header by 20.
            if (this.getFirstVisiblePosition() == 0
                    && (header.getHeaderHeight() > 0 || deltaY > 0)) {
                moveHeader(deltaY / 1.8F);
                break;
            } else if (this.getLastVisiblePosition() == totalItemCount - 1
                    && (footer.getFooterHeight() > 0 || deltaY < 0)) {
                moveFooter(-deltaY / 1.8F);
                break;
            }
            // Outside the pull zones both callbacks get a negative value: 18 px down calls
            // onPullDown(-10) and 18 px up calls onPullUp(-10).
            if (deltaY > 0) {
                if (dragListener != null) {
                    dragListener.onPullDown(-deltaY
                            / 1.8F);
                }
            } else if (deltaY < 0) {
                if (dragListener != null) {
                    dragListener.onPullUp(deltaY
                            / 1.8F);
                }
            }
            break;
        }
        default:
            // Every action other than plain DOWN or MOVE ends the gesture here, including UP,
            // CANCEL and pointer actions. A refresh starts only if enabled, idle and pulled past
            // headerThreshold; the release that follows parks the header at the threshold. In
            // mid-list the footer is reset.
            lastRawY = -1;
            if (this.getFirstVisiblePosition() == 0) {
                if (headerRefreshEnabled && !headerRefreshing
                        && header.getHeaderHeight() > headerThreshold) {
                    headerRefreshing = true;
                    header.setStatus(125);
                    if (dragListener != null) {
                        dragListener.onHeaderReleased();
                    }
                }
                releaseHeader();
            } else if (this.getLastVisiblePosition() == totalItemCount - 1) {
                if (loadMoreEnabled && !loadingMore
                        && footer.getFooterHeight() > footerThreshold) {
                    startLoadMore();
                }
                releaseFooter();
            } else {
                footer.resetFooter();
            }
            break;
        }
        // The event still goes to ListView, so normal scrolling and clicks keep working alongside
        // the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            // Keeps a typed reference to a ViewBindingAdapter as the section adapter; other
            // adapters leave the previous one in place.
            if (adapter instanceof ViewBindingAdapter) {
                sectionAdapter = (ViewBindingAdapter) adapter;
                if (sectionView != null) {
                }
            }
            // Added before super.setAdapter so the list wraps the adapter with the footer; a null
            // adapter adds no footer. A footer added by an earlier adapter is removed first.
            this.removeFooterView(footer);
            this.addFooterView(footer);
            // A new FooterHeightListener is attached each time a non-null adapter is set.
            footer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new FooterHeightListener(this));
        }
        super.setAdapter(adapter);
    }

    public void setNodataMessage(String message) {
        this.footer.setNodataMessage(message);
    }

    public void setOnDragListener(PullListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setScrollListener(ListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Hides the fading edge whenever a section view is set; requestLayout makes onMeasure measure
     * the new view.
     */
    public void setSectionView(View v) {
        this.sectionView = v;
        if (this.sectionView != null) {
            this.setFadingEdgeLength(0);
        }
        requestLayout();
    }

}
