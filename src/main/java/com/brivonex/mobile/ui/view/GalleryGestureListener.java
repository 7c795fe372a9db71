package com.brivonex.mobile.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Translates swipe gestures into page scrolling across the gallery's three pages.
 */
class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchGallery gallery;

    GalleryGestureListener(TouchGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        gallery.isScrolling = true;
        gallery.scrollDirection = 0;

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling needs more than 30px of horizontal travel. A leftward finger movement calls
        // selectNext.
        if ((e1.getX() - e2.getX()) > 30) {
            if (gallery.canScrollLeft() && !gallery.hasOverflow) {
                // Without repeat, a fling past the last index only notifies and does not scroll.
                if (!gallery.isRepeat && gallery.selectedIndex == gallery.lastIndex) {
                    gallery.notifyNothingSelected();
                    return false;
                } else {
                    gallery.selectNext();
                }
            }
        }
        if ((e2.getX() - e1.getX()) > 30) {
            if (gallery.canScrollRight() && !gallery.hasOverflow) {
                // Without repeat, index 0 ignores rightward flings.
                if (gallery.isRepeat || gallery.selectedIndex != 0) {
                    gallery.selectPrevious();
                }
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        gallery.scrollDirection = 0;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Two-finger moves are left alone so they can reach pinch zoom.
        if (e2.getAction() != MotionEvent.ACTION_MOVE
                || e2.getPointerCount() == 2) {
            return false;
        }

        // The first scroll of a gesture records the start time and the page's current offset.
        // Later offsets are absolute from that base.
        if (!gallery.isFlinging) {
            gallery.isScrolling = true;
            gallery.isFlinging = true;
            gallery.scrollDirection = 0;
            gallery.scrollStartTime = System.currentTimeMillis();
            gallery.scrollStartOffset = gallery.pages[gallery.currentIndex].getScrollOffset();
        }

        // The allowed travel grows linearly with elapsed time. For example, width 720 and
        // animDuration 300 give 2400px/s, so after 150ms the finger may lead by at most 360px.
        float desiredVelocity = gallery.width / (gallery.animDuration / 1000.0F);
        float currentVelocity = desiredVelocity
                * ((float) (System.currentTimeMillis() - gallery.scrollStartTime) / 1000);
        float distanceFloat = (e1.getX() - e2.getX());

        // If we're scrolling right and can't go right anymore, end the fling.
        if (distanceFloat < 0 && !gallery.canScrollRight()) {
            return gallery.resetTouchState();
        }

        // If we're scrolling left and can't go left anymore, end the fling.
        if (distanceFloat > 0 && !gallery.canScrollLeft()) {
            return gallery.resetTouchState();
        }

        // If the first item is selected, since we're scrolling right now,
        // we're not going anywhere. End the fling.
        if (!gallery.isRepeat && gallery.selectedIndex == 0 && distanceFloat < 0) {
            return gallery.resetTouchState();
        }

        // If the last item is selected, since we're scrolling left now,
        // we're not going anywhere. End the fling.
        if (!gallery.isRepeat && gallery.selectedIndex == gallery.lastIndex && distanceFloat > 0) {
            gallery.notifyNothingSelected();
            return gallery.resetTouchState();
        }

        // Don't be faster than your fastest
        if (distanceFloat < (-1 * currentVelocity))
            distanceFloat = (-1 * currentVelocity);
        if (distanceFloat > currentVelocity)
            distanceFloat = currentVelocity;

        // Adds the gesture distance to the offset saved at scroll start and clamps the result to
        // one page width either way.
        int offsetX = Math.round(distanceFloat + gallery.scrollStartOffset);

        if (offsetX >= gallery.width)
            offsetX = gallery.width;
        if (offsetX <= gallery.width * -1)
            offsetX = gallery.width * -1;

        // All three pages move together; each adds its own page offset inside scrollPageTo.
        gallery.pages[0].scrollPageTo(offsetX, 0, gallery.currentIndex);
        gallery.pages[1].scrollPageTo(offsetX, 0, gallery.currentIndex);
        gallery.pages[2].scrollPageTo(offsetX, 0, gallery.currentIndex);

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        gallery.scrollDirection = 0;
        return false;
    }
}
