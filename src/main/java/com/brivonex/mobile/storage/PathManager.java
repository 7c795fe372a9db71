/*
 * Central static holder of the app Context, screen metrics and storage paths. initContext must run
 * before any path method, since each one reads the package name from the stored context. Every
 * path getter creates its directory before returning it. Internal paths sit under a config folder
 * in the app's data directory. Cache and download paths go to external storage when it is mounted
 * and fall back to the internal image folder.
 */
package com.brivonex.mobile.storage;

import android.content.Context;
import android.os.Environment;

import com.brivonex.mobile.util.DataUtils;

import java.io.File;

public class PathManager {

    private static Context context = null;
    private static Object sessionObject = null;

    private static String configDir = null;
    private static String baseDir = "";
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int imageQuality = 0;
    private static boolean debugEnabled = false;
    private static int maxCacheSize = 0;
    private static String lastError = null;
    private static float screenDensity;

    public static String getImageDir() {
        // Resolves to the config folder plus image/, which is also the fallback root for
        // getStorageDir.
        String path = getConfigFile("image/");
        DataUtils.createDirectory(path);
        return path;
    }

    public static String getCameraDir() {
        // Built on external storage without checking isExternalStorageMounted, unlike
        // getStorageDir.
        String path = Environment.getExternalStorageDirectory().getPath()+File.separator+"Android/data/"+context.getPackageName()+"/CameraJPG/";
        DataUtils.createDirectory(path);
        return path;
}

    public static String getConfigDir() {
        String path = "/data/data/" + context.getPackageName() + "/config/";
        DataUtils.createDirectory(path);
        return path;
    }

    public static String getCacheDir() {
        return getStorageDir("cache");
    }

    /**
     * Returns a sub directory of the download folder on external storage,
     * or of the image folder when no external storage is mounted.
     */
    private static String getStorageDir(String dirName) {
        String path = null;
        if (isExternalStorageMounted()) {
                path = Environment.getExternalStorageDirectory().getPath()+File.separator+"Android/data/"+context.getPackageName()+"/download/";
        } else {
                path = getImageDir();
        }

        DataUtils.createDirectory(path);
        // The base already ends with a separator, so the result reads like .../download//cache/,
        // and the doubled separator resolves as a single one.
        path += File.separator+dirName+File.separator;
        DataUtils.createDirectory(path);
        return path;
    }

    public static String getCacheRoot() {
        return getStorageDir("cache");
    }

    public static String getConfigFile(String fileName) {
        return getConfigDir() + fileName;
    }

    public static void setScreenDensity(float dip) {
        screenDensity = dip;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static void initContext(Context ctx) {
        // Later calls are ignored, so the first context stored stays for the life of the process.
        // A null first argument leaves the slot open for the next call.
        if (context == null) {
            context = ctx;
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Context getContext() {
        return context;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getScreenDensity() {
        return screenDensity;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
