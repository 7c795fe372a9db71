/*
 * Manages one gallery slot: a full-size LinearLayout added to the gallery's frame, holding at most
 * one adapter view. bindView refills the slot for a data index and hands the previous view to the
 * adapter for reuse. scrollPageTo shifts the container by a shared x plus the gallery's computed
 * offset between this slot and the page being shown, so calling it on every slot with the same x
 * moves them together.
 */
package com.brivonex.mobile.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class GalleryPage {
    final TouchGallery gallery;
    private LinearLayout container;
    private View view;
    /**
     * Slot position used with computeOffset. bindView's parameter shadows this field, so binding
     * data never changes it.
     */
    private int index;

    GalleryPage(TouchGallery gallery, int index, FrameLayout parent) {
        this.gallery = gallery;
        this.index = index;
        container = new LinearLayout(gallery.context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        parent.addView(container);
    }

    public int getScrollOffset() {
        return container.getScrollX();
    }

    /**
     * Hands the old view to the adapter for reuse. The adapter is only asked for indices below its
     * count; any other index leaves the slot empty.
     */
    public void bindView(int index) {
        // The old view is detached before the adapter call, so a reused view is no longer a child
        // of this container when it is returned.
        if (view != null)
            container.removeView(view);

        if (gallery.adapter != null && index >= 0 && index < gallery.adapter.getCount())
            view = gallery.adapter.getView(index, view, container);
        else
            view = null;

        if (view != null)
            container.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * With x = 50 and a computed offset of 480, the container scrolls to 530. The y value is
     * passed through unchanged.
     */
    public void scrollPageTo(int x, int y, int pageIndex) {
        int pageDiff = gallery.computeOffset(index, pageIndex);
        container.scrollTo(x + pageDiff, y);
    }

    public View getView() {
        return view;
    }

    public void requestFocus() {
        container.requestFocus();
    }
}
