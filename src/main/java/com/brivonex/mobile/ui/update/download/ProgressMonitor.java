/*
 * Polls the range threads every 200 ms while the downloader runs, summing their byte counts into a
 * 1246 progress message. Any failed thread triggers a 3245 message and stop(); reaching the total
 * length sends 1247 once and ends the loop.
 */
package com.brivonex.mobile.ui.update.download;

class ProgressMonitor extends Thread {
	final FileDownloader owner;

	ProgressMonitor(FileDownloader owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			while (owner.running) {
				int total = 0;
				for (RangeDownloader thread : owner.threads) {
					total += thread.getDownloaded();
					if (thread.failed) {
						owner.postMessage(3245, 0);
						owner.stop();
						return;
					}
				}
				owner.downloaded = total;
				owner.postMessage(1246, owner.downloaded);
				// The running check keeps a stopped download from reporting completion.
				if (owner.downloaded >= owner.totalLength && owner.running) {
					owner.postMessage(1247, owner.downloaded);
					break;
				}
				Thread.sleep(200L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
