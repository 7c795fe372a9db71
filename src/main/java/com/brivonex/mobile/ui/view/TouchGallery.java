/*
 * Swipeable gallery that reuses three GalleryPage slots in a ring to show adapter items.
 * currentIndex picks the front slot (0 to 2) and selectedIndex the adapter position; both wrap,
 * slots via wrapPrev/wrapNext and positions via prevIndex/nextIndex over 0..lastIndex. Touches go
 * first to the front page's TouchImageView, which keeps them while not at an edge. Otherwise the
 * GestureDetector with GalleryGestureListener scrolls the pages. On ACTION_UP, clampScroll picks a
 * direction from the front page's offset. settleSelection then rotates the slots, rebinds the one
 * that fell out of range, notifies the listener and starts GalleryAnimation. onLayout records the
 * width that computeOffset and clampScroll depend on.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 支持多點觸控的圖片查看器
 */
public class TouchGallery extends FrameLayout {

    private final int paddingBase = 30;
    Adapter adapter;
    Context context;
    /**
     * Exactly three slots; the front one and its two neighbours always hold consecutive adapter
     * items.
     */
    GalleryPage pages[];
    int width = 0;
    /**
     * Highest adapter position, 0 for a null or empty adapter.
     */
    int lastIndex = 0;
    /**
     * +1 moves to the previous item, -1 to the next, 0 stays; settleSelection consumes it and
     * resets it to 0.
     */
    int scrollDirection = 0;
    public boolean isScrolling = false;
    boolean isFlinging = false;
    private float scrollFactor = 0.5f;
    private int paddingWidth = 5;
    long scrollStartTime = 0;
    float scrollStartOffset = 0;
    int animDuration = 250;
    int selectedIndex = 0;
    int currentIndex = 0;
    private GestureDetector gestureDetector;
    private GalleryAnimation flingAnimation;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    Interpolator interpolator;
    private float downX = 0;
    boolean isRepeat = false;
    boolean hasOverflow = false;

    /**
     * Wraps across the adapter range: with lastIndex 4, prevIndex(0) is 4 and nextIndex(4) is 0.
     */
    private int prevIndex(int position) {
        return (position - 1 < 0) ? lastIndex : position - 1;
    }

    private int nextIndex(int position) {
        return (position + 1 > lastIndex) ? 0 : position + 1;
    }

    /**
     * Ring arithmetic over the three slots: wrapPrev(0) is 2 and wrapNext(2) is 0.
     */
    final int wrapPrev(int i) {
        return (i == 0) ? 2 : i - 1;
    }

    private int wrapNext(int i) {
        return (i == 2) ? 0 : i + 1;
    }

    /**
     * Example: slots hold 0, 1 and 4, with currentIndex 0, selectedIndex 0, lastIndex 4 and
     * direction +1. The front becomes slot 2 with selection 4, and slot 1 is rebound to item 3 as
     * the new previous neighbour. The animation runs even when the direction is 0, so an
     * unfinished swipe snaps back.
     */
    private void settleSelection() {
        // establish current index
        int newCurrent = currentIndex;
        this.isScrolling = false;
        this.isFlinging = false;

        int nextGallery = 0;
        int nextIndex = 0;
        // handle previous selection
        if (scrollDirection > 0) {
            newCurrent = wrapPrev(currentIndex);
            selectedIndex = prevIndex(selectedIndex);
            nextGallery = wrapNext(currentIndex);
            nextIndex = prevIndex(selectedIndex);
        }
        // handle next selection
        if (scrollDirection < 0) {
            newCurrent = wrapNext(currentIndex);
            selectedIndex = nextIndex(selectedIndex);
            nextGallery = wrapPrev(currentIndex);
            nextIndex = nextIndex(selectedIndex);
        }
        if (newCurrent != currentIndex) {
            currentIndex = newCurrent;
            pages[nextGallery].bindView(nextIndex);
        }
        if (itemSelectedListener != null) {
            // The listener gets null parent and view and id 0; only the position carries
            // information.
            itemSelectedListener.onItemSelected(null, null, selectedIndex, 0);
        }
        // request focus
        pages[currentIndex].requestFocus();

        // start animating
        flingAnimation.animateToPage(currentIndex);
        this.startAnimation(flingAnimation);

        // reset state of scrolling
        scrollDirection = 0;
    }

    public TouchGallery(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        pages = new GalleryPage[3];
        pages[0] = new GalleryPage(this, 0, this);
        pages[1] = new GalleryPage(this, 1, this);
        pages[2] = new GalleryPage(this, 2, this);
        gestureDetector = new GestureDetector(new GalleryGestureListener(this));
        flingAnimation = new GalleryAnimation(this);
        interpolator = AnimationUtils.loadInterpolator(this.context,
                android.R.anim.decelerate_interpolator);
    }

    /**
     * Example with width 720 and padding 5: the previous slot gets 725, the next slot -725 and the
     * front slot 0.
     */
    public int computeOffset(int index, int current) {
        int offset = width + paddingWidth;
        if (index == wrapPrev(current)) {
            return offset;
        }
        if (index == wrapNext(current)) {
            return offset * -1;
        }
        return 0;
    }

    public void selectPrevious() {
        scrollDirection = 1;
        settleSelection();
    }

    /**
     * Returns true when the image keeps the event because it is not at an edge; other page types
     * never keep it.
     */
    protected boolean dispatchTouchToChild(MotionEvent event) {
        View page = pages[currentIndex].getView();
        if (page instanceof TouchImageView) {
            TouchImageView iv = ((TouchImageView) page);
            iv.handleTouch(event);
            return iv.isNotAtEdges();
        }
        return false;
    }

    public void selectNext() {
        scrollDirection = -1;
        settleSelection();
    }

    /**
     * With width 720 and scrollFactor 0.5 the threshold is 360. An offset of -360 or less means
     * previous, and 360 or more means next; values in between leave scrollDirection unchanged.
     */
    void clampScroll() {
        float factorWidth = width * scrollFactor;
        int threshold = width - (int) factorWidth;
        int offset = pages[currentIndex].getScrollOffset();
        if (offset <= threshold * -1) {
            scrollDirection = 1;
        }
        if (offset >= threshold) {
            scrollDirection = -1;
        }
        hasOverflow = scrollDirection != 0;
    }

    /**
     * A non-image page always allows scrolling; an image page only once it has reached the
     * matching edge.
     */
    protected boolean canScrollLeft() {
        View page = pages[currentIndex].getView();
        if (page instanceof TouchImageView) {
            return ((TouchImageView) page).isAtRightEdge();
        } else {
            return true;
        }
    }

    protected boolean canScrollRight() {
        View page = pages[currentIndex].getView();
        if (page instanceof TouchImageView) {
            return ((TouchImageView) page).isAtLeftEdge();
        } else {
            return true;
        }
    }

    protected boolean resetTouchState() {
        isScrolling = false;
        isFlinging = false;
        return false;
    }

    protected void notifyNothingSelected() {
        if (itemSelectedListener != null) {
            itemSelectedListener.onNothingSelected(null);
        }
    }

    /**
     * width must be set here before any offset math, and the slots are repositioned only when the
     * bounds actually changed.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = r - l;
        if (changed) {
            pages[0].scrollPageTo(0, 0, currentIndex);
            pages[1].scrollPageTo(0, 0, currentIndex);
            pages[2].scrollPageTo(0, 0, currentIndex);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }

        // A release within 30 px of the down point, without exactly two pointers, reports a tap
        // with selectedIndex as both position and id. A scroll or fling then settles, even after a
        // tap.
        if ((event.getAction() == MotionEvent.ACTION_UP)
                && (event.getPointerCount() != 2)) {
            if (Math.abs(event.getX() - downX) <= 30.0F) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(null, null,
                            selectedIndex, selectedIndex);
                }
            }
            if (isScrolling || isFlinging) {
                clampScroll();
                settleSelection();
            }
            isScrolling = false;
        }
        // The child gets the event first; the gesture detector sees it only when the image does
        // not keep it.
        return dispatchTouchToChild(event) ? true : gestureDetector
                .onTouchEvent(event);
    }

    /**
     * Slot 0 gets item 0, slot 1 the next item and slot 2 the last. With a single item, all three
     * slots bind item 0.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter == null) {
            lastIndex = 0;
        } else {
            lastIndex = (adapter.getCount() == 0) ? 0 : adapter.getCount() - 1;
        }
        selectedIndex = 0;
        currentIndex = 0;
        pages[0].bindView(selectedIndex);
        pages[1].bindView(nextIndex(selectedIndex));
        pages[2].bindView(prevIndex(selectedIndex));
        pages[0].scrollPageTo(0, 0, currentIndex);
        pages[1].scrollPageTo(0, 0, currentIndex);
        pages[2].scrollPageTo(0, 0, currentIndex);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setPaddingWidth(int paddingWidth) {
        // Gap added to the page width in computeOffset.
        this.paddingWidth = paddingWidth;
    }

    public void setRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    /**
     * Binds slots 0, 1 and 2 to the selection, its next and its previous item, then places them
     * relative to slot 0, which becomes currentIndex again.
     */
    public void setSelectedIndex(int selectedIndex) {
        // No range check: the index must lie within 0..lastIndex, because prevIndex and nextIndex
        // wrap only at those bounds.
        this.selectedIndex = selectedIndex;
        currentIndex = 0;
        pages[0].bindView(this.selectedIndex);
        pages[1].bindView(nextIndex(this.selectedIndex));
        pages[2].bindView(prevIndex(this.selectedIndex));

        pages[0].scrollPageTo(0, 0, currentIndex);
        pages[1].scrollPageTo(0, 0, currentIndex);
        pages[2].scrollPageTo(0, 0, currentIndex);
    }

}
