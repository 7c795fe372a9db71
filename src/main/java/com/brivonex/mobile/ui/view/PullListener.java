/*
 * Lets a pull list ask whether header drags, footer drags and loading more are allowed, and report
 * pulls and releases.
 */
package com.brivonex.mobile.ui.view;

/**
 * Callbacks for releases, pulls and enabled states of a pull list's header and footer.
 */
public interface PullListener {

    public void onFooterReleased();

    public void onHeaderReleased();

    public void onPullDown(float distance);

    public void onPullUp(float distance);

    public boolean canLoadMore();

    public boolean isFooterDragEnabled();

    public boolean isHeaderDragEnabled();

}
