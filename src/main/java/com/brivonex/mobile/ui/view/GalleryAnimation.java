/*
 * Slides the three gallery pages from their current scroll offset to the resting offset of a page
 * index. animateToPage records the start, target and distance, and must be called before the
 * animation runs. applyTransformation then interpolates one shared x for all three pages each
 * frame. getTransformation places the pages exactly on the target when the base animation ends.
 * The animation reads state it shares with the gallery's touch handling: pages, animDuration,
 * interpolator and the scrolling and fling flags.
 */
package com.brivonex.mobile.ui.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class GalleryAnimation extends Animation {
    final TouchGallery gallery;
    private boolean animating = false;
    private int currentIndex = 0;
    private int startX = 0;
    private int targetX = 0;
    private int distance = 0;

    GalleryAnimation(TouchGallery gallery) {
        this.gallery = gallery;
    }

    public void animateToPage(int index) {
        if (currentIndex != index) {
            if (animating) {
                // Still animating: when the direction matches, snap all pages
                // to the previous target first
                boolean scrollingNext = index == gallery.wrapPrev(currentIndex);
                // scrollingNext is true when the requested index is what wrapPrev returns for the
                // current index, and it is compared against the sign of the running animation's
                // distance.
                if (scrollingNext == (distance < 0)) {
                    gallery.pages[0].scrollPageTo(targetX, 0, currentIndex);
                    gallery.pages[1].scrollPageTo(targetX, 0, currentIndex);
                    gallery.pages[2].scrollPageTo(targetX, 0, currentIndex);
                }
            }
            currentIndex = index;
        }

        // The gallery's pages array is indexed with currentIndex here, so the index must be valid
        // for it. For example, a start of 120 and a target of 0 give a distance of -120.
        startX = gallery.pages[currentIndex].getScrollOffset();
        targetX = gallery.computeOffset(currentIndex, currentIndex);
        distance = targetX - startX;
        // Duration and interpolator are read from the gallery again on every call, so changes to
        // them take effect at the next animateToPage.
        setDuration(gallery.animDuration);
        setInterpolator(gallery.interpolator);
        animating = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        // Clamps overshoot so x never passes the target. With start 120, distance -120 and time
        // 0.5, x is 60.
        float delta = (interpolatedTime > 1) ? 1 : interpolatedTime;
        int x = startX + (int) (distance * delta);
        // Each page turns the shared x into its own position through scrollPageTo. Nothing moves
        // when the distance is zero.
        for (int i = 0; i < 3; i++)
            if (distance != 0)
                gallery.pages[i].scrollPageTo(x, 0, currentIndex);
    }

    @Override
    public boolean getTransformation(long currentTime,
                                     Transformation outTransformation) {
        // At the end, the pages are placed on targetX exactly, which removes the truncation left
        // by the int cast in applyTransformation.
        boolean more = super.getTransformation(currentTime, outTransformation);
        if (!more) {
            gallery.pages[0].scrollPageTo(targetX, 0, currentIndex);
            gallery.pages[1].scrollPageTo(targetX, 0, currentIndex);
            gallery.pages[2].scrollPageTo(targetX, 0, currentIndex);
            animating = false;
            return false;
        } else if (!gallery.isScrolling && !gallery.isFlinging) {
            return true;
        }

        return false;
    }
}
