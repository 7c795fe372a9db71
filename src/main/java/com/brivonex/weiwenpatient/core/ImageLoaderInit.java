/*
 * Configures the shared image loader at startup with an unbounded disk cache in a folder under the
 * cache root, creating that folder first.
 */
package com.brivonex.weiwenpatient.core;

import android.content.Context;

import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.util.DataUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Sets up the shared image loader with its disk cache in the given folder under the cache root.
 */
public class ImageLoaderInit {

	public static void init(Context context, String cacheFolder) {
		// Plain concatenation, so any separator must come from the root or from the folder name.
		String path = PathManager.getCacheRoot() + cacheFolder;
		DataUtils.createDirectory(path);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(new File(path)))
				.build();
		ImageLoader.getInstance().init(config);
	}
}
