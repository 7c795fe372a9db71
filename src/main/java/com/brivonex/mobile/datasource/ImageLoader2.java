/*
 * Loads a Drawable for a URL key. It first tries a file in the cache dir named by the key's MD5
 * plus .img, and otherwise downloads the image there and decodes the file. loadImage checks the
 * cache without locking. loadImageOrDownload then checks again under a lock on the interned key,
 * so threads racing on one key download it once and the others read the stored file. An empty key,
 * a failed download or an undecodable file yields null.
 */
package com.brivonex.mobile.datasource;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.util.DataUtils;

public class ImageLoader2 {

	public static Drawable loadImage(String key) {
		Drawable image = null;
		if (!DataUtils.isEmpty(key)) {
			String name = DataUtils.md5Hex(key);
			image = loadFromCache(key, name);
			if (image == null) {
				image = loadImageSynced(key, name);
			}
		}
		return image;
	}

	protected static Drawable loadImageSynced(String key, String name) {
		Drawable image = null;
		String token = "";
		try{
			token = key.substring(0, 15);
		}catch (Exception e) {
			token = String.valueOf(key.length()%8);
		}
		token += String.valueOf(System.currentTimeMillis()%3);
		
		synchronized (token) {
			image = loadImageOrDownload(key, name);
		}
		return image;
	}

	/**
	 * Exceptions are printed, not thrown, so a file that cannot be opened or decoded yields null.
	 */
	public static Drawable decodeFile(String filePath) {

		synchronized (filePath) {
			Drawable image = null;
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(filePath);
				image = Drawable.createFromStream(inputStream, "src");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DataUtils.closeQuietly(inputStream);
			}
			return image;
		}
	}

	/**
	 * Existence is checked first, so a missing file yields null without an exception.
	 */
	protected static Drawable loadFromCache(String key, String name) {
		String path = PathManager.getCacheDir() + File.separator + name
				+ ".img";
		return DataUtils.fileExists(path) ? decodeFile(path) : null;

	}

	protected static Drawable loadImageOrDownload(String key, String name) {
		// Interned, so every thread loading this key holds the same lock.
		synchronized (key.intern()) {
			Drawable image = loadFromCache(key, name);

			if (null == image) {
				image = downloadImage(key, name);
			}
			return image;
		}
	}

	/**
	 * The stream is used up by the write, so the result is decoded from the stored file. Any
	 * failure is printed and returns null.
	 */
	private static Drawable downloadImage(String key, String name) {
		synchronized (key) {
			Drawable image = null;
			InputStream inputStream = null;
			try {
				URL url = new URL(key);
				inputStream = (InputStream) url.getContent();
				if (!DataUtils.isEmpty(name) && inputStream != null) {

					String path = PathManager.getCacheDir() + File.separator
							+ name + ".img";
					// Renamed once whole, so loadFromCache, which runs outside the lock, never
					// decodes a half-written file.
					DataUtils.writeStreamToFile(inputStream, path + ".part");
					new File(path + ".part").renameTo(new File(path));
					image = decodeFile(path);
				} else {
					// Without a file name, the image is decoded straight from the stream and not
					// cached.
					image = Drawable.createFromStream(inputStream, "src");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DataUtils.closeQuietly(inputStream);
			}
			return image;
		}
	}

}
