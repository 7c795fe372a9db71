/*
 * Lists the four kinds of image treatment an ImageStyle factory can choose.
 */
package com.brivonex.mobile.ui.view.image;

public enum ImageType {
    NONE,
    BRODER,
    ROUNDED,
    RESIZE
}
