/*
 * Adapts image-load completion to a single ImageView: when a download finishes, the drawable is
 * applied to the stored view with the stored style through ViewBinder.setDrawableWithType.
 */
package com.brivonex.mobile.ui.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brivonex.mobile.ui.view.image.ImageStyle;
import com.brivonex.mobile.ui.view.loader.ImageLoadCallback;

final class ImageViewCallback implements ImageLoadCallback {

    final ImageView view;
    final ImageStyle style;

    ImageViewCallback(ImageView view, ImageStyle style) {
        this.view = view;
        this.style = style;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url, String key) {
        ViewBinder.setDrawableWithType(view, drawable, style);
    }
}
