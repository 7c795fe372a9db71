/*
 * Splits one URL into byte ranges fetched in parallel by RangeDownloader threads that all write
 * into the same file. start() reads the total length, reports it as message 1245, launches the
 * threads, then sets running and starts a ProgressMonitor that polls them. Messages carry their
 * count in arg1 and go to the Handler given at construction. stop() clears running and cancels
 * every thread.
 */
package com.brivonex.mobile.ui.update.download;

import android.os.Handler;
import android.os.Message;

import com.brivonex.mobile.util.DataUtils;

import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
	private String url;
	private String filePath;
	private int threadCount = 0;
	private Handler handler;
	int downloaded = 0;
	int totalLength = 0;

	RangeDownloader threads[] = null;
	boolean running = false;

	public FileDownloader(Handler handler, String url, String filePath,
			int threadCount) {
		this.handler = handler;
		this.url = url;
		this.filePath = filePath;
		this.threadCount = threadCount;
	}

	public void start() {
		try {
			downloaded = 0;
			totalLength = 0;
			URL conn = new URL(this.url);
			URLConnection uc = conn.openConnection();
			uc.connect();
			totalLength = uc.getContentLength();
			this.postMessage(1245, totalLength);

			// Writes zero bytes to the target path before any range thread opens it.
			DataUtils.writeBytesToFile("".getBytes(), filePath);

			// With totalLength 1003 and 5 threads: partLength 200 and 5*200=1000 is under 1003, so
			// 6 threads get ranges 0-199 up to 800-999, and the last gets 1000-1003 after clamping
			// its end.
			int partLength = totalLength / threadCount;
			int count = threadCount;
			if (threadCount * partLength < totalLength) {
				count++;
			}
			threads = new RangeDownloader[count];
			for (int i = 0; i < count; i++) {
				int start = i * partLength;
				int end = (i + 1) * partLength - 1;
				if (end > totalLength)
					end = totalLength;
				threads[i] = new RangeDownloader(url, filePath, start, end);
				threads[i].start();
			}
			running = true;
			// running is set first; otherwise the monitor's loop would end at once.
			new ProgressMonitor(this).start();
		} catch (Exception e) {
			// threads may still be null here; stop() catches the resulting exception.
			this.postMessage(3245, 0);
			this.stop();
		}
	}

	public void postMessage(int what, int downloaded) {
		if (handler != null) {
			Message msg = new Message();
			msg.arg1 = downloaded;
			msg.what = what;
			handler.sendMessage(msg);
		}
	}

	public void stop() {
		running = false;
		try {
			for (RangeDownloader thread : threads) {
				thread.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
