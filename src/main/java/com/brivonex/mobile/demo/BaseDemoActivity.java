/*
 * Shared base for the demo screens. On create it installs DemoTextBinder as the global UI provider
 * unless one is already set, and stores display metrics in PathManager. It then sets the default
 * dialog and popup drawables on AppState. Subclasses call super.onCreate first, so this setup
 * precedes their own views.
 */
package com.brivonex.mobile.demo;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.storage.PathManager;

public class BaseDemoActivity extends BaseActivity {

    private void initUiProvider() {
        // An existing provider is kept, so this installs the binder at most once.
        if (AppState.getUiProvider() == null) {
            AppState.setUiProvider(new DemoTextBinder());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUiProvider();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        PathManager.setScreenDensity(metric.density);
        PathManager.setScreenHeight(metric.widthPixels);
        PathManager.setScreenWidth(metric.heightPixels);
        
        AppState.getDialogView().setFallbackResId(DrawableRes.no_pic);
        AppState.getDialogView().setLoadingResId(DrawableRes.progress);
        AppState.getPopupView().setPopupIcon(DrawableRes.list_arrow);
        AppState.getPopupView().setPopupProgress(DrawableRes.progress);
        
    }

}
