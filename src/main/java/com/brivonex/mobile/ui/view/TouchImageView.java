/*
 * ImageView that lets the user drag and pinch-zoom a bitmap through its image matrix.
 * setImageBitmap widens a bitmap that is no wider than the target width, records its bounds at
 * scale 1 and centres it vertically. handleTouch is public and is not wired to onTouchEvent here,
 * so it acts only on events passed in; it switches between drag and zoom modes and applies the
 * matrix after every event. updateEdgeFlags recomputes the edge flags after each move. On finger
 * lift, restoreBounds resets a zoomed-out image and updates isZoomedIn, which gates dragging.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brivonex.mobile.storage.PathManager;

public class TouchImageView extends ImageView {

    private int currentWidth;
    private int currentHeight;
    /**
     * Size of the fitted bitmap at scale 1, used as the reference for deciding whether the image
     * is zoomed in or out.
     */
    private float imageWidth;
    private float imageHeight;
    private Bitmap bitmap;
    /**
     * originalRect is the bitmap's bounds at scale 1. currentRect is reused as the output of
     * mapping it through matrix, so it holds the on-screen bounds after each updateEdgeFlags or
     * dragImage call.
     */
    private RectF originalRect;
    private RectF currentRect;
    /**
     * Snapshot taken at gesture start. Each move rebuilds matrix from it, so translations and
     * scales are measured from the touch-down state instead of accumulating.
     */
    private Matrix savedMatrix = new Matrix();
    private Matrix matrix = new Matrix();
    private int touchMode = NONE;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger distance when the second pointer went down; the zoom scale is the new spacing divided
     * by this value.
     */
    private float oldSpacing;
    private float minScale = 0.0f;
    /**
     * Vertical translation that centres the image, applied again when restoreBounds resets the
     * matrix.
     */
    private float offsetY = 0.0f;
    /**
     * Both flags start true, so ACTION_DOWN chooses NONE rather than DRAG until edge flags are
     * recomputed.
     */
    private boolean atLeftEdge = true;
    private boolean atRightEdge = true;
    private boolean hasImage = false;
    /**
     * Updated only by restoreBounds on ACTION_UP, where it is set to whether the mapped width
     * exceeds imageWidth. Drag moves are ignored while it is false.
     */
    private boolean isZoomedIn = false;
    /**
     * Set when a pinch scales the matrix, and cleared when restoreBounds resets it. While it is
     * set, the edge flags come from the mapped position even at the original width.
     */
    private boolean isScaling = false;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static Bitmap createEmptyBitmap(int width, int height) {
        return null;
    }

    /**
     * A bitmap no wider than targetWidth is scaled so its width becomes targetWidth, keeping its
     * aspect ratio with integer division; for example, 400x300 with target 800 becomes 800x600.
     * Wider bitmaps are returned unchanged, and targetHeight is only passed to createEmptyBitmap
     * for null input.
     */
    public static Bitmap fitBitmapWidth(Bitmap bitmap,
                                        int targetWidth, int targetHeight) {
        int width;
        int height;

        // Create an empty image
        if (bitmap == null) {
            bitmap = createEmptyBitmap(targetWidth, targetHeight);
        } else {
            // Scale image to be as wide as the screen
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            if (width <= targetWidth) {
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth,
                        (height * targetWidth) / width, false);
            }
        }
        return bitmap;
    }

    /**
     * Midpoint of the first two pointers, used as the pivot for pinch scaling.
     */
    private void setMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Limits the finger's travel since touch-down so the image edges stay beyond the bounds, then
     * translates matrix. Each extra value is how far the image reaches past the far bound. For
     * example, a 1600-wide image at left -300 against a bound of 800 has extraWidth 500, so a
     * leftward move of 700 is cut to 500.
     */
    private void dragImage(MotionEvent event) {
        // handleTouch has just reset matrix to savedMatrix, so currentRect is the touch-down
        // position and the limits share xDist's origin.
        matrix.mapRect(currentRect, originalRect);

        float extraHeight = currentRect.height() + currentRect.top - PathManager.getScreenWidth();
        float extraWidth = currentRect.width() + currentRect.left - PathManager.getScreenHeight();
        float xDist = event.getX() - startPoint.x;
        float yDist = event.getY() - startPoint.y;

        // finger moved leftward
        if (xDist < 0) {
            // the image reaches past the right edge of the screen
            if (extraWidth > 0) {
                // don't move further than the right edge
                if (Math.abs(xDist) > Math.abs(extraWidth)) {
                    xDist = -extraWidth;
                }
            } else {
                // With nothing past the far bound, leftward movement is blocked entirely.
                xDist = 0;
            }
            // finger moved rightward
        } else {
            // the image reaches past the left edge of the screen
            if (currentRect.left < 0) {
                // don't move further than the left edge
                if (Math.abs(xDist) > Math.abs(currentRect.left)) {
                    // Rightward travel is capped at the width hidden on the left; for example,
                    // left -300 allows at most 300.
                    xDist = Math.abs(currentRect.left);
                }
            } else {
                xDist = 0;
            }
        }


        // Vertical travel follows the same rules, using extraHeight and currentRect.top.
        if (yDist < 0) {
            if (extraHeight > 0) {
                if (Math.abs(yDist) > Math.abs(extraHeight)) {
                    yDist = -extraHeight;
                }
            } else {
                yDist = 0;
            }
        } else {
            if (currentRect.top < 0) {
                if (Math.abs(yDist) > Math.abs(currentRect.top)) {
                    yDist = Math.abs(currentRect.top);
                }
            } else {
                yDist = 0;
            }
        }

        matrix.postTranslate(xDist, yDist);
    }

    /**
     * Euclidean distance between the first two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * An image at its original width that is not being scaled counts as being at both edges.
     * Otherwise, left must be exactly 0 and the right edge must equal the bound exactly, so a
     * float position a fraction off leaves that flag false.
     */
    protected void updateEdgeFlags() {
        matrix.mapRect(currentRect, originalRect);

        if (!isScaling && currentRect.width() == imageWidth) {
            atLeftEdge = true;
        } else {
            atLeftEdge = currentRect.left == 0;
        }

        if (!isScaling && currentRect.width() == imageWidth) {
            atRightEdge = true;
        } else {
            atRightEdge = (currentRect.width() + currentRect.left)
                    - PathManager.getScreenHeight() == 0;
        }
    }

    public void handleTouch(MotionEvent event) {
        if (hasImage) {
            // Masking off the pointer-index bits lets ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match for any finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    // At both edges the mode stays NONE, so later moves do nothing.
                    if (atLeftEdge && atRightEdge) {
                        touchMode = NONE;
                    } else {
                        touchMode = DRAG;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom starts only when the fingers are more than 10px apart, which keeps the
                    // divisor in the scale ratio away from zero.
                    oldSpacing = spacing(event);
                    if (spacing(event) > 10f) {
                        savedMatrix.set(matrix);
                        setMidPoint(midPoint, event);
                        touchMode = ZOOM;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    restoreBounds();
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers ends the zoom; the remaining finger does not drag
                    // until a new ACTION_DOWN.
                    touchMode = NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Dragging also requires isZoomedIn, which changes only on ACTION_UP, so the
                    // first drag after a zoom needs the fingers lifted first.
                    if (touchMode == DRAG && isZoomedIn) {
                        matrix.set(savedMatrix);
                        dragImage(event);
                    } else if (touchMode == ZOOM) {
                        float newSpacing = spacing(event);
                        if (newSpacing > 10f) {
                            matrix.set(savedMatrix);
                            // The scale is measured from the touch-down snapshot; fingers moving
                            // from 100px to 150px apart give 1.5 around the midpoint.
                            float scale = newSpacing / oldSpacing;
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            isScaling = true;
                        }
                    }

                    updateEdgeFlags();
                    break;
            }

            // Applied after every event, including events that left the matrix unchanged.
            setImageMatrix(matrix);
        }
    }

    protected void restoreBounds() {
        updateEdgeFlags();

        // if the image is narrower than its original width, move it back to its
        // original position
        if (currentRect.width() < imageWidth) {
            matrix.set(new Matrix());
            matrix.postScale(1.0f, 1.0f);
            matrix.postTranslate(0, offsetY);
            setImageMatrix(matrix);
            updateEdgeFlags();
            isScaling = false;
        }

        // the image counts as zoomed in while it is wider than its original width
        isZoomedIn = currentRect.width() > imageWidth;
    }

    /**
     * True only when the image can still move in both directions.
     */
    public boolean isNotAtEdges() {
        return !atLeftEdge && !atRightEdge;
    }

    public boolean isAtRightEdge() {
        return atRightEdge;
    }

    public boolean isAtLeftEdge() {
        return atLeftEdge;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        hasImage = bitmap != null;

        // The fitted bitmap, not the argument, is what gets displayed and measured below.
        // hasImage, however, follows the argument.
        Bitmap fittedBitmap = fitBitmapWidth(bitmap, PathManager.getScreenHeight(), PathManager.getScreenWidth());
        super.setImageBitmap(fittedBitmap);

        if (fittedBitmap != null) {
            // store information about the bitmap and view
            this.bitmap = fittedBitmap;
            imageWidth = fittedBitmap.getWidth();
            imageHeight = fittedBitmap.getHeight();
            originalRect = new RectF(0, 0, imageWidth, imageHeight);
            currentRect = new RectF();

            // A 600-high image against a bound of 1000 gets offsetY 200; a taller image gets a
            // negative offset.
            offsetY = (PathManager.getScreenWidth() - imageHeight) / 2;

            // initialize the image to be centered vertically
            setScaleType(ScaleType.MATRIX);
            // The matrix starts from identity, so earlier zoom and drag translations are dropped
            // from it.
            matrix.set(new Matrix());
            matrix.postTranslate(0, offsetY);
            setImageMatrix(matrix);
        }
    }

}
