/*
 * Delivers a finished download to a list row only if that row still exists: the ImageView is
 * looked up by tag in the adapter's ListView, so a row that was recycled and retagged is skipped.
 */
package com.brivonex.mobile.ui.view.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brivonex.mobile.ui.view.loader.ImageLoadCallback;

class AdapterImageCallback implements ImageLoadCallback {

    final ViewBindingAdapter adapter;
    final String tag;
    final int position;

    AdapterImageCallback(ViewBindingAdapter adapter, String tag, int position) {
        this.adapter = adapter;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url, String key) {
        if (adapter.listView != null) {
            // bindView set this tag to key + url + position, so a match means the row still shows
            // this image.
            ImageView imageView = (ImageView) adapter.listView.findViewWithTag(this.tag);
            if (imageView != null) {
                adapter.applyImage(imageView, drawable, key, url, position);
            }
        }
    }
}
