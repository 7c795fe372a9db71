/*
 * Supplies the fixed texts, text sizes and colours that a pull header and footer display, plus two
 * drawable resource ids that the caller sets. The texts and styles are constants; only the two ids
 * change, through setPopupIcon and setPopupProgress, and their getters read them back.
 */
package com.brivonex.mobile.ui.view;

import android.graphics.Color;

/**
 * Texts, sizes, colours and drawables of the pull header and footer of a SimpleListView.
 */
public class PopupView {

    final LoadingHolder owner;
    /**
     * Stays 0 until setPopupIcon is called, so readers get 0 when no arrow was given.
     */
    private int arrowResId;
    /**
     * Likewise stays 0 until setPopupProgress is called.
     */
    private int progressDrawableResId;

    public PopupView(LoadingHolder owner) {
        this.owner = owner;
    }

    public String getLoadingText() {
        return "正在加载...";
    }

    public String getHeaderPullText() {
        return "下拉刷新";
    }

    public String getHeaderReleaseText() {
        return "松开刷新";
    }

    public String getFooterPullText() {
        return "上拉加载更多";
    }

    public String getFooterReleaseText() {
        return "松开加载更多";
    }

    public String getAllLoadedText() {
        return "已全部加载";
    }

    public String getNoDataMessage() {
        return "暂无数据";
    }

    public String getUpdateTimeLabel() {
        return "最后更新:";
    }

    public float getTitleTextSize() {
        return 15f;
    }

    public float getTimeTextSize() {
        return 12f;
    }

    public int getTitleTextColor() {
        return Color.BLACK;
    }

    public int getTimeTextColor() {
        return Color.GRAY;
    }

    public int getArrowResId() {
        return arrowResId;
    }

    public void setPopupIcon(int arrowResId) {
        this.arrowResId = arrowResId;
    }

    public int getProgressDrawableResId() {
        return progressDrawableResId;
    }

    public void setPopupProgress(int progressDrawableResId) {
        this.progressDrawableResId = progressDrawableResId;
    }
}
