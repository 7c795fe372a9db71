/*
 * Pairs one LoadingState with one PopupView, each given this holder as its owner at construction.
 * Both are public fields that are also exposed through getters.
 */
package com.brivonex.mobile.ui.view;

/** 页面加载状态 */
public class LoadingHolder {

    public LoadingState loadingState;
    public PopupView pageState;

    public LoadingHolder() {
        loadingState = new LoadingState(this);
        pageState = new PopupView(this);
    }

    public LoadingState getLoadingState() {
        return loadingState;
    }

    public PopupView getPageState() {
        return pageState;
    }
}
