/*
 * Sets up shared app state once per process: the PathManager context, a session request provider
 * and the tag used to sign requests, the last two only when not already set, plus debug paths and
 * popup icons. Exceptions in that setup are only printed, and the image loader is still
 * initialized with its cache directory if it is not yet initialized.
 */
package com.brivonex.weiwenpatient.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.core.ImageLoaderInit;
import com.brivonex.weiwenpatient.core.SessionRequestInterceptor;

public class SystemApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PathManager.initContext(getApplicationContext());
            if (AppState.getRequestProvider() == null)
                AppState.setRequestProvider(new SessionRequestInterceptor());
            if (DataUtils.isEmpty(AppState.getTag()))
                AppState.setTag(getString(R.string.system_app_key));
            PathManager.setDebugEnabled(true);
            AppState.getPopupView().setPopupIcon(R.drawable.list_arrow);
            AppState.getPopupView().setPopupProgress(R.drawable.progress);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderInit.init(this, "/BASE_IMAGE_CACHE/");
        }
    }
}
