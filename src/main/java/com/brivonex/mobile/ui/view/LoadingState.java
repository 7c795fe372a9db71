/*
 * Holds the text, paging and drawable settings for a loading display, with defaults assigned in
 * the field initialisers and the constructor.
 */
package com.brivonex.mobile.ui.view;

public class LoadingState {

    private String message;
    /**
     * There is no setter in this class, so getTitle returns null.
     */
    private String title;
    private int totalPages; // 总页数
    private int currentPage; // 当前页
    private int pageSize;
    /**
     * Set through setFallbackResId and read through getImageResId; zero until it is set.
     */
    private int imageResId;
    /**
     * There is no setter, so the image margin is always 20.
     */
    private int imageMarginTop = 20;
    /**
     * Zero until setLoadingResId is called.
     */
    private int progressDrawableId;
    /**
     * There is no setter, so this retry text is fixed.
     */
    private String retryMessage = "点击重新加载";
    final LoadingHolder owner;

    public LoadingState(LoadingHolder owner) {
        this.owner = owner;
        this.message = "正在加载数据,请稍候...";
        // -1 marks the paging as unknown until setTotalPages and setCurrentPage are called.
        // pageSize defaults to 25 and has no setter.
        this.totalPages = -1;
        this.currentPage = -1;
        this.pageSize = 25;
    }

    public String getMessage() {
        return message;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getTitle() {
        return title;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setFallbackResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageMarginTop() {
        return imageMarginTop;
    }

    public int getProgressDrawableId() {
        return progressDrawableId;
    }

    public void setLoadingResId(int progressDrawableId) {
        this.progressDrawableId = progressDrawableId;
    }

    public String getRetryMessage() {
        return retryMessage;
    }

}
