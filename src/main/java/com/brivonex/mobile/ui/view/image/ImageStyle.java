/*
 * Describes how an image should be treated: an ImageType plus the numbers that type uses. The
 * constructor is private, so callers get instances from the static factories. Each factory picks
 * the type and fills only the fields that type reads, so every other numeric field stays 0. The
 * plain setters can still change any field afterwards, and setFallbackResId returns the instance
 * so it can be chained onto a factory call.
 */
package com.brivonex.mobile.ui.view.image;

public class ImageStyle {


    private ImageType type;

    /**
     * Read through isDirty; setFallbackResId assigns it false.
     */
    private boolean dirty = false;

    private int resizeWidth;

    private int resizeHeight;

    private int borderWidth;

    private int borderColor;

    private int fallbackResId;

    /**
     * Set by roundedStyle and stored unchanged; styles from the other factories keep 0.
     */
    private float radius;


    private ImageStyle(ImageType type) {
        this.type = type;

    }

    public static ImageStyle noneStyle() {
        return new ImageStyle(ImageType.NONE);
    }

    public static ImageStyle roundedStyle(float radius) {
        ImageStyle style = new ImageStyle(ImageType.ROUNDED);
        style.setRadius(radius);
        return style;
    }

    /**
     * Width comes first, then color. Both are stored as given.
     */
    public static ImageStyle borderedStyle(int width, int color) {
        ImageStyle style = new ImageStyle(ImageType.BRODER);
        style.setBorderColor(color);
        style.setBorderWidth(width);
        return style;
    }

    /**
     * For example resizeStyle(200, 100) gives type RESIZE with resizeWidth 200 and resizeHeight
     * 100, while radius and both border fields stay 0.
     */
    public static ImageStyle resizeStyle(int width, int height) {
        ImageStyle style = new ImageStyle(ImageType.RESIZE);
        style.setResizeWidth(width);
        style.setResizeHeight(height);
        return style;
    }

    /**
     * The only setter that returns this, so it can follow a factory call, e.g.
     * roundedStyle(8f).setFallbackResId(id).
     */
    public ImageStyle setFallbackResId(int resId) {
        dirty = false;
        this.fallbackResId = resId;
        return this;
    }


    public ImageType getType() {
        return type;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setResizeWidth(int resizeWidth) {
        this.resizeWidth = resizeWidth;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public void setResizeHeight(int resizeHeight) {
        this.resizeHeight = resizeHeight;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public float getRadius() {
        return radius;
    }
}
