/*
 * One-shot layout callback for a SimpleFooter: after the first global layout it rebuilds the
 * no-data view if the footer is in state 126, then unregisters itself so later layouts do not run
 * it again.
 */
package com.brivonex.mobile.ui.view.listview;

import android.view.ViewTreeObserver;

class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SimpleFooter footer;

    FooterLayoutListener(SimpleFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onGlobalLayout() {
        if (footer.status == 126) {
            // 无数据状态下，布局完成后重新计算无数据视图
            footer.updateNoDataView();
        }
        footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
