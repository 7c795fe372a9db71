/*
 * Launcher screen that opens the image, list or audio demo depending on which button id was
 * clicked. All three use the same request code, and any other id does nothing.
 */
package com.brivonex.mobile.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class IndexActivity extends BaseDemoActivity {

    @Override
    public void onClick(View v) {
        if(v.getId() == IdRes.image_demo_btn) {
            startActivityForResult(new Intent(this,ImageDemoActivity.class), 12346);
        } else if (v.getId() == IdRes.list_demo_btn) {
            startActivityForResult(new Intent(this,ListDemoActivity.class), 12346);
        } else if (v.getId() == IdRes.audio_demo_btn) {
            startActivityForResult(new Intent(this,AudioDemoActivity.class), 12346);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.main);
    }
}
