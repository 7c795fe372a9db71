/*
 * Provides static helpers that bind values to views and skip null views. setContent dispatches on
 * the view type, and loadImage dispatches on the value type: Drawable, Bitmap, resource id or URL
 * string. When an ImageStyle is given, the drawable goes through setDrawableWithType, which
 * applies a border, rounded corners or resizing via ImageUtils, or a fallback when there is no
 * drawable. URL strings go to ImageUtils.displayImage, whose result comes back into loadImage, so
 * the two classes call each other.
 */
package com.brivonex.mobile.ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.binding.IndexHolder;
import com.brivonex.mobile.ui.view.image.ImageStyle;
import com.brivonex.mobile.ui.view.image.ImageType;

public class ViewBinder {


    public static void bindClick(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * The event is forwarded only when both the view and the UI provider exist; otherwise it is
     * dropped silently.
     */
    public static void trackEvent(View view, IndexHolder indexHolder, Object... args) {
        if (view != null
                && AppState.getUiProvider() != null) {
            AppState.getUiProvider().onViewAction(indexHolder, view, args);
        }
    }

    public static void setContent(View view, Object value) {
        if (view != null) {
            // A text view gets the value's toString, with null shown as an empty string. An image
            // view goes through setImage, and any other view type is left untouched.
            if (view instanceof TextView) {
                ((TextView) view).setText(value != null ? value.toString() : "");
            } else if (view instanceof ImageView) {
                setImage((ImageView) view, value);
            }
        }
    }

    /**
     * Only image views are handled; any other view is ignored, even when the value is non-null.
     */
    public static void setContentWithOptions(View view, Object value, ImageStyle options) {
        if (view != null) {
            if (view instanceof ImageView) {
                loadImage((ImageView) view, value, options);
            }
        }
    }

    /**
     * 控制界面view是否显示/隐藏
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 为ImageView设置资源
     *
     * @param imageView 渲染对象
     * @param options    显示结果
     */
    public static void setDrawableWithType(
            ImageView imageView,
            Drawable drawable,
            ImageStyle options) {
        if (imageView != null) {
            // The view is made visible first, which undoes an earlier GONE from the dirty branch
            // below.
            imageView.setVisibility(View.VISIBLE);
            if (options == null) {
                // Goes to loadImage with null options, which sets the drawable directly; a null
                // drawable leaves the view as it was.
                setImage(imageView, drawable);
            } else {
                ImageType imageType = options.getType();
                //加上边框
                if (null != drawable) {
                    // The border, rounded and resize branches cast to BitmapDrawable, so any other
                    // Drawable subclass throws ClassCastException. loadImage's catch swallows it
                    // when the call comes from there.
                    if (imageType == ImageType.BRODER) {
                        setImage(imageView,
                                ImageUtils.addBorder(((BitmapDrawable) drawable).getBitmap(),
                                        options.getBorderWidth(), options.getBorderColor()));
                    } else {
                        //加上圆角
                        if (imageType == ImageType.ROUNDED) {
                            BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                            Bitmap bmp = bmpDraw.getBitmap();
                            setImage(imageView, ImageUtils.toRoundedCorners(bmp, options.getRadius()));
                        } else {
                            if (imageType == ImageType.RESIZE) {
                                BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                                Bitmap bmp = bmpDraw.getBitmap();
                                setImage(imageView,
                                        ImageUtils.scaleDownBitmap(bmp, options.getResizeWidth(),
                                                options.getResizeHeight()));
                            } else {
                                setImage(imageView, drawable);
                            }
                        }
                    }
                } else {
                    // Without a drawable, a dirty style hides the view entirely; otherwise the
                    // style's fallback resource is shown.
                    if (options.isDirty()) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setImageResource(options.getFallbackResId());
                    }
                }

            }
        }
    }

    /**
     * Binds with no style; loadImage lists the accepted value types.
     */
    public static void setImage(ImageView view, Object value) {
        loadImage(view, value, null);
    }

    /**
     * A null view or value does nothing, and values of other types are ignored. Any exception or
     * OutOfMemoryError is swallowed, so a failed bind leaves the view unchanged or partly updated.
     */
    public static void loadImage(ImageView view, Object value, ImageStyle options) {
        try {
            if (null != view && null != value) {
                if (value instanceof Drawable) {
                    if (null == options) {
                        view.setImageDrawable((Drawable) value);
                    } else {
                        setDrawableWithType(view, (Drawable) value, options);
                    }
                } else if (value instanceof Bitmap) {
                    if (null == options) {
                        view.setImageBitmap((Bitmap) value);
                    } else {
                        // The bitmap is wrapped so the style branches can unwrap it again with
                        // getBitmap.
                        setDrawableWithType(view, new BitmapDrawable((Bitmap) value), options);
                    }
                } else if (value instanceof Integer) {
                    if (null == options) {
                        view.setImageResource((Integer) value);
                    } else {
                        // With a style, the resource is loaded as a Drawable through the app
                        // context so the style can transform it.
                        Drawable drawable = PathManager.getContext().getResources().getDrawable((Integer) value);
                        setDrawableWithType(view, drawable, options);
                    }
                } else if (value instanceof String) {
                    // The string is treated as an image address and goes through the shared
                    // loader, with the style, possibly null, passed along.
                    ImageUtils.displayImage(view, (String) value, options);
                }
            }
        } catch (OutOfMemoryError e) {
            // ignore
        } catch (Exception e) {

        }
    }

}
