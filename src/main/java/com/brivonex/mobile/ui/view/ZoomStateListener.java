package com.brivonex.mobile.ui.view;

/**
 * Callbacks for gesture, scroll progress and edge state of a zoomable page.
 */
public interface ZoomStateListener {

    public void onGestureStart();

    public void onGestureEnd();

    public void onScrollProgress(float scrollProgress);

    public void onScrollOffset(float scrollOffset);

    public boolean isAtCenter();

    public boolean isAtRightEdge();

    public boolean isAtLeftEdge();

}
