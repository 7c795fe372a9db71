/*
 * Relative layout that reports each size change to one optional listener, passing only the new and
 * old heights. Example: onSizeChanged(h=1100, oldh=1800) lets the listener see a 700 px shrink.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SimpleRelativeLayout extends RelativeLayout {
    private SizeChangedListener keyboardListener;

    public SimpleRelativeLayout(Context context) {
        super(context);
    }

    public SimpleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardListener != null) {
            keyboardListener.onSizeChanged(h, oldh);
        }
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnKeyboardChangeListener(SizeChangedListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

}
