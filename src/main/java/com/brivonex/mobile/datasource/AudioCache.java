/*
 * Caches remote audio as files under the cache root, each named by the MD5 of its key with an .amr
 * suffix. fetchAudio returns that path and downloads first only when no file exists there. The
 * path is returned whether or not the download wrote anything.
 */
package com.brivonex.mobile.datasource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.util.DataUtils;

public class AudioCache {

	/**
	 * Yields null for an empty key.
	 */
	private static String getCachePath(String key) {
		String dest = null;
		if (!DataUtils.isEmpty(key)) {
			String name = DataUtils.md5Hex(key);
			String cache = PathManager.getCacheRoot();
			dest = cache + File.separator + name + ".amr";
		}
		return dest;
	}

	protected static void download(String key, String cachePath)
			throws IOException {
		String token = "";
		try{
			token = key.substring(0, 15);
		}catch (Exception e) {
			token = String.valueOf(key.length()%8);
		}
		token += String.valueOf(System.currentTimeMillis()%3);
		
		synchronized (token) {
			downloadTo(key, cachePath);
		}
	}

	/**
	 * The key must be a URL whose content is returned as an InputStream, or the cast throws.
	 * Nothing is written when dest is empty or the stream is null.
	 */
	private static void downloadTo(String key, String dest) throws IOException {
		synchronized (key) {
			InputStream inputStream = null;
			try {
				URL url = new URL(key);
				inputStream = (InputStream) url.getContent();
				if (!DataUtils.isEmpty(dest) && inputStream != null) {
					DataUtils.writeStreamToFile(inputStream, dest);
				}

			} finally {
				DataUtils.closeQuietly(inputStream);
			}
		}
	}

	public static String fetchAudio(String key) throws IOException {
		// Interned, so every thread fetching this key holds the same lock.
		synchronized (key.intern()) {
			String cachePath = getCachePath(key);
			if (!DataUtils.fileExists(cachePath)) {
				AudioCache.download(key, cachePath);
			}
			return cachePath;
		}
	}

}
