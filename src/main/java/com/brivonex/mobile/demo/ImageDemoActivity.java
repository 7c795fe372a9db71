/*
 * Demonstrates binding values to views by id or by view object. It binds plain text, text passed
 * with an IndexHolder, and remote images in rounded, plain, bordered and resized styles. A click
 * listener is attached to the bordered image.
 */
package com.brivonex.mobile.demo;

import android.os.Bundle;
import android.widget.ImageView;

import com.brivonex.mobile.ui.binding.IndexHolder;
import com.brivonex.mobile.ui.view.image.ImageStyle;

public class ImageDemoActivity extends BaseDemoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.image_demo);

        this.setValue(IdRes.demo_text, "好好学习");
        // DemoTextBinder handles index 123; with state "D" it writes its deleted message instead
        // of "demo_text_logic".
        this.setValue(IdRes.demo_text_logic, new IndexHolder(123), "demo_text_logic", "D");
        ImageView imgView = (ImageView) findViewById(IdRes.demo_image1);
        setValue(IdRes.demo_image, "http://img01.taobaocdn.com/tps/i1/T1a9MOXjFgXXaCwpjX.png", ImageStyle.roundedStyle(10.0f));
        this.setValue(imgView, "http://img01.xxx.png", ImageStyle.noneStyle().setFallbackResId(DrawableRes.no_pic));
        setValue(IdRes.demo_image2, "http://img01.taobaocdn.com/tps/i1/T1a9MOXjFgXXaCwpjX.png",
                ImageStyle.borderedStyle(10, getResources().getColor(ColorRes.recommend_item_avg)));

        this.setValue(IdRes.demo_image3, "http://img01.taobaocdn.com/tps/i1/T1a9MOXjFgXXaCwpjX.png", ImageStyle.resizeStyle(50, 50));
        setOnClickListener(IdRes.demo_image2, new ImageClickListener(this));
    }
}
