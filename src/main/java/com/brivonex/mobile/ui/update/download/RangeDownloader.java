/*
 * Fetches one inclusive byte range of a URL with an HTTP Range header and writes it at its own
 * offset in a shared file, so parallel threads fill disjoint parts. downloaded is read by
 * ProgressMonitor, failed signals an exception, and cancel() ends the copy loop early.
 */
package com.brivonex.mobile.ui.update.download;

import com.brivonex.mobile.util.DataUtils;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class RangeDownloader extends Thread {

	private String filePath;
	private String url;
	private int startOffset = 0;
	/**
	 * Volatile because cancel() writes it from another thread while run() keeps reading it in the
	 * loop condition.
	 */
	private volatile int endOffset = 0;
	private int downloaded = 0;
	private boolean finished = false;
	volatile boolean failed = false;

	public RangeDownloader(String url, String filePath, int start, int end) {
		this.filePath = filePath;
		this.url = url;
		this.startOffset = start;
		this.endOffset = end;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public void cancel() {
		// Zeroing the end makes the loop limit nonpositive for any later range, e.g. start 400
		// gives 0-400+1 = -399, so the loop stops at its next check.
		endOffset = 0;
	}

	@Override
	public void run() {
		RandomAccessFile ras = null;
		InputStream is = null;
		try {
			URL conn = new URL(url);
			URLConnection uc = conn.openConnection();
			uc.setAllowUserInteraction(true);
			uc.setRequestProperty("Range", "bytes=" + startOffset + "-"
					+ endOffset);
			ras = new RandomAccessFile(filePath, "rwd");
			// Each thread opens its own handle in "rwd" mode and seeks to its start so writes land
			// in its own slice.
			ras.seek(startOffset);
			is = uc.getInputStream();
			byte temp[] = new byte[1024];
			int count = 0;
			// Stops once the range length is copied or the stream ends, whichever comes first.
			while (downloaded < endOffset - startOffset + 1
					&& (count = is.read(temp, 0, temp.length)) != -1) {
				ras.write(temp, 0, count);
				downloaded += count;
			}
			finished = true;
		} catch (Exception e) {
			e.printStackTrace();
			// An exception leaves finished false and sets failed, which makes the monitor abort
			// the whole download.
			failed = true;
		} finally {
			DataUtils.closeQuietly(ras);
			DataUtils.closeQuietly(is);
		}
	}

}
