/*
 * Runs FileDownloader.start on its own thread, so connecting and spawning range threads happen off
 * the caller's thread.
 */
package com.brivonex.mobile.ui.update;

class DownloadStarter extends Thread {
	final ApkUpdater owner;

	DownloadStarter(ApkUpdater owner) {
		this.owner = owner;
	}

	public void run() {
		owner.downloader.start();
	}
}
