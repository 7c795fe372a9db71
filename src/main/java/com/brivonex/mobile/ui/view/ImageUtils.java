/*
 * Provides static bitmap helpers and shared image-loading state. The density helpers turn dp-style
 * values into pixels using PathManager's screen density, and fall back to the raw value when it is
 * unusable. The bitmap helpers create new bitmaps for rounded corners, borders, bounded decoding
 * and down-scaling, and decodeAndSave chains decodeSampledBitmap into saveBitmap. displayImage
 * sends URL loading through one static DrawableLoader and hands the immediate result to
 * ViewBinder.
 */
package com.brivonex.mobile.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.view.image.ImageStyle;
import com.brivonex.mobile.ui.view.loader.DrawableLoader;
import com.brivonex.mobile.ui.view.loader.StringCache;
import com.brivonex.mobile.util.DataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collection;

public class ImageUtils {

    /**
     * A single loader instance is shared by every displayImage call and is never replaced.
     */
    private static DrawableLoader loader = new DrawableLoader();
    /**
     * Single shared instance, returned by getCache.
     */
    private static StringCache cache = new StringCache();

    /**
     * Multiplies by the screen density and truncates, so density 1.5 turns 10 into 15. A zero,
     * infinite or NaN density, or any exception from PathManager, returns the input unchanged.
     */
    public static int scaleByDensity(int value) {
        try {
            float density = PathManager.getScreenDensity();
            if (density != 0 && !Float.isInfinite(density) && !Float.isNaN(density)) {
                value = (int) (density * value);
            }
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Prefers the dimension resource's pixel size. If that lookup throws, it uses v times density,
     * truncated; for example, v 12.7 at density 2 gives 25. If the density is also unusable, it
     * uses v truncated.
     */
    public static int dimenOrDensity(int id, float v) {
        int pixels = (int) v;
        try {
            pixels = PathManager.getContext().getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            float density = PathManager.getScreenDensity();
            if (density != 0 && !Float.isInfinite(density) && !Float.isNaN(density)) {
                pixels = (int) (v * density);
            }
        }
        return pixels;
    }

    /**
     * 创建一个下载的圆圈提示
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        // The dialog is indeterminate and cancelable but is not shown here; the caller must call
        // show().
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(message);
        pd.setIndeterminate(true);
        pd.setCancelable(true);
        return pd;
    }

    // 图片圆角
    public static Bitmap toRoundedCorners(Bitmap source, float radius) {
        // Only the alpha of this colour matters, because the rounded rectangle serves as the mask
        // for the SRC_IN draw below.
        final int color = 0xff424242;
        final Paint paint = new Paint();

        Bitmap output = Bitmap.createBitmap(
                source.getWidth(),
                source.getHeight(),
                Bitmap.Config.ARGB_8888);

        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);

        Canvas canvas = new Canvas(output);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the rounded rectangle stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps the source pixels only where the mask was drawn, which cuts the corners off
        // the copied image.
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    // 图片加边框
    public static Bitmap addBorder(Bitmap source, int width, int color) {

        // The output is larger by width on every side. A 100x80 source with width 4 gives a 108x88
        // bitmap, and the source is drawn at (4, 4).
        Bitmap output = Bitmap.createBitmap(
                source.getWidth() + width * 2,
                source.getHeight() + width * 2,
                Bitmap.Config.ARGB_8888);

        final Rect rect = new Rect(0, 0, (source.getWidth() + width * 2), (source.getHeight() + width * 2));
        Canvas canvas = new Canvas(output);

        Paint rectPaint = new Paint();
        rectPaint.setColor(color);
        // Outlines the full output bounds with a fixed 2-pixel stroke in the given colour before
        // the source is drawn on top.
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(2);
        canvas.drawRect(rect, rectPaint);

        final Paint paint = new Paint();
        canvas.drawBitmap(source, width, width, paint);

        return output;
    }

    /**
     * Reads the file twice: once for bounds only, then for a subsampled decode. The result is then
     * scaled to fit inside maxWidth x maxHeight with its aspect ratio kept. Any exception is
     * printed and yields null, and the stream is passed to DataUtils.closeQuietly whatever
     * happens.
     */
    public static Bitmap decodeSampledBitmap(File file, int maxWidth, int maxHeight) {
        InputStream ins = null;
        try {
            ins = new FileInputStream(file);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels. It
            // consumes the stream, so a new stream is opened for the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(ins, null, opts);
            ins.close();

            int width = opts.outWidth;
            int height = opts.outHeight;

            ins = new FileInputStream(file);
            opts = new BitmapFactory.Options();
            // Uses the larger integer ratio: a 4000x3000 file into 800x800 gives max(5, 3) = 5. A
            // ratio below 1 gives 0, which the decoder treats as 1.
            opts.inSampleSize = Math.max(
                    (width / maxWidth),
                    (height / maxHeight));

            Bitmap bm = BitmapFactory.decodeStream(ins, null, opts);
            // The decoder rounds a sample size of 5 down to 4, giving 1000x750. The CENTER fit
            // then puts the same scale, 0.8, in values[0] and values[4], producing 800x600.
            Matrix m = new Matrix();
            RectF inRect = new RectF(0, 0, (bm.getWidth()), bm.getHeight());
            RectF outRect = new RectF(0, 0, (maxWidth), maxHeight);
            m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            m.getValues(values);

            width = (int) (bm.getWidth() * values[0]);
            height = (int) (bm.getHeight() * values[4]);
            bm = Bitmap.createScaledBitmap(bm, width, height, true);

            return bm;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(ins);
        }
        return null;
    }

    public static StringCache getCache() {
        return cache;
    }

    /**
     * Returns the File for dest whether or not decoding and writing succeeded.
     */
    public static File decodeAndSave(File file, int maxWidth, int maxHeight, String dest) {
        File destFile = new File(dest);
        Bitmap bitmap = decodeSampledBitmap(file, maxWidth, maxHeight);
        saveBitmap(dest, bitmap);
        return destFile;
    }

    /**
     * The loader's immediate return value is applied at once through ViewBinder. ImageViewCallback
     * also receives the same view and style.
     */
    public static void displayImage(ImageView imageView, String url, ImageStyle options) {
        Drawable drawable = loader.load(url, "", new ImageViewCallback(imageView, options));
        ViewBinder.loadImage(imageView, drawable, options);
    }

    /**
     * Creates the file when it is absent and writes JPEG at quality 100 over any existing content.
     * Errors are printed, not thrown.
     */
    public static void saveBitmap(String dest, Bitmap bitmap) {
        FileOutputStream fos = null;
        File dstFile = new File(dest);
        try {
            if (!dstFile.exists()) {
                dstFile.createNewFile();
            }
            fos = new FileOutputStream(dstFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(fos);
        }

    }

    /**
     * True only when DataUtils.isEmpty reports the collection non-empty and its size equals size
     * exactly.
     */
    public static boolean hasSize(Collection<?> c, int size) {
        return !DataUtils.isEmpty(c) && c.size() == size;
    }

    /**
     * 缩小图片并进行裁剪
     */
    public static Bitmap scaleDownBitmap(Bitmap source, int maxWidth, int maxHeight) {
        // Width is reduced first, by proportional scaling, and then height is cut by cropping from
        // the top-left corner. For example, 1200x900 into 600x400 scales to 600x450 and then crops
        // to 600x400.
        int selectedWidth = source.getWidth();
        int selectedHeight = source.getHeight();
        Bitmap result = source;
        // The inner checks are strict, so a dimension exactly at its limit leaves the source as it
        // is.
        if (selectedWidth >= maxWidth || selectedHeight >= maxHeight) {
            if (selectedWidth > maxWidth) {
                double ratio = selectedWidth * 1.0 / maxWidth;
                selectedHeight = (int)Math.floor(selectedHeight / ratio);
                result = Bitmap.createScaledBitmap(
                        result,
                        maxWidth,
                        selectedHeight,
                        false);
                selectedWidth = maxWidth;
            }
            if (selectedHeight > maxHeight) {
                result = Bitmap.createBitmap(
                        result,
                        0,
                        0,
                        selectedWidth,
                        maxHeight);
            }
        }
        return result;
    }

}
