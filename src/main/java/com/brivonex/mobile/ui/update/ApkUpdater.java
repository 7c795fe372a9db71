/*
 * Downloads an APK into a cache or app-private folder and hands it to the system installer,
 * showing a horizontal progress dialog meanwhile. Callers first call download() to pick the path
 * and build a FileDownloader, then startDownload() to show the dialog and launch the transfer on a
 * DownloadStarter thread. Progress arrives as messages on UpdateHandler, which calls
 * updateProgress to resize and advance the dialog and, on completion, installApk. cleanup and the
 * cancel button both stop the downloader and delete the partial file.
 */
package com.brivonex.mobile.ui.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.update.download.FileDownloader;
import com.brivonex.mobile.util.DataUtils;

import java.io.File;

public class ApkUpdater {

	Context context;
	String apkPath;
	FileDownloader downloader = null;
	private String title;
	ProgressDialog progressDialog;
	private Handler handler = null;
	
	private boolean cancelable = true;

	public ApkUpdater(Context context) {
		this.context = context;
		// The handler is built here, so its messages run on the thread that constructs this
		// object, which must have a Looper; the dialog is updated from those messages.
		handler = new UpdateHandler(this);
		this.context = context;
	}

	public void startDownload() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		if(cancelable)
			progressDialog.setButton("取消", new CancelClickListener(this));
		progressDialog.show();
		// Without a prior successful download() call, downloader is null and the dialog shows with
		// nothing driving it.
		if (downloader != null) {
			new DownloadStarter(this).start();
		}
	}

	// 1245: download started, 1246: progress, 1247: finished
	public void updateProgress(Message msg, int cur) {
		if (1245 == msg.what) {
			int max = msg.arg1;
			// arg1 is the content length from the server, so the bar counts bytes rather than
			// percent.
			progressDialog.setMax(max);
			progressDialog.setProgress(0);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else if (1246 == msg.what) {
			progressDialog.setProgress(msg.arg1);
		} else if (1247 == msg.what) {
			progressDialog.dismiss();
			installApk();
		}
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public boolean download(String filename, String url, String title) {
		boolean ret = true;
		try {
			// Returns false when no folder is available or building the downloader throws; a blank
			// title keeps the previous one.
			if (DataUtils.isEmpty(getDownloadDir())) {
				ret = false;
			} else {
				apkPath = getDownloadDir() + File.separator + filename;
				if (!DataUtils.isEmpty(title)) {
					this.title = title;
				}
				// download with 5 parallel range threads
				downloader = new FileDownloader(handler, url, apkPath,
						5);
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public void installApk() {
		if(!PathManager.isExternalStorageMounted()){
			// In the private data folder the file gets mode 605 so a process outside this app's
			// user can read it.
			String ret = DataUtils.runCommand(new String[]{"chmod","605",apkPath});
			System.out.println("invoke:"+ret);
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	public void cancelDownload() {
		if (downloader != null)
			downloader.stop();
	}

	protected String getDownloadDir() {
		String downloadDir;
		if (PathManager.isExternalStorageMounted()) {
			downloadDir = PathManager.getCacheDir();
		}else {
			downloadDir = "/data/data/"+context.getPackageName()+"/apps/";
		}
		DataUtils.createDirectory(downloadDir);
		if(!PathManager.isExternalStorageMounted()){
			String ret = DataUtils.runCommand(new String[]{"chmod","705",downloadDir});
			System.out.println("invoke:"+ret);
		}
		return downloadDir;
	}

	public void cleanup() {
		try {
			cancelDownload();
			DataUtils.deletePath(apkPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (progressDialog != null)
			progressDialog.dismiss();
	}

}
