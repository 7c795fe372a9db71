/*
 * Plays audio from raw resources, URLs, or paths resolved through StringCache, and reports events
 * to an optional PlayerCallback. playPath only stores the path and asks the cache for it.
 * PlayerListener then calls playUrl with the local file if the fetched url still matches, and
 * playUrl resets, prepares synchronously and starts through handleStart. Both listener classes
 * read the path field to tag their callbacks.
 */
package com.brivonex.mobile.base.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.brivonex.mobile.ui.view.ImageUtils;
import com.brivonex.mobile.ui.view.loader.StringCache;
import com.brivonex.mobile.ui.view.loader.StringCacheListener;
import com.brivonex.mobile.util.DataUtils;

public class AudioPlayer extends MediaPlayer {

    private Context context;

	private StringCacheListener listener;

    String path;

	PlayerCallback callback;

	public AudioPlayer(Context context) {
		this.context = context;
		listener = new PlayerListener(this);
		setOnCompletionListener(new CompletionListener(this));
	}
	
	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Any current playback is stopped first, which fires onStop through the overridden stop, and
	 * onStart is reported before start.
	 */
	private void handleStart(){
		try {
			if(isPlaying()){
				stop();
			}
			if(callback!=null) callback.onStart(path);
			start();
		} catch (Exception e) {
			handleError(e);
		}
	}
	
	/**
	 * Reset returns the player to idle so it can take a new data source; if reset also throws,
	 * onError fires a second time.
	 */
	private void handleError(Exception e){
		if(callback!=null){
			callback.onError(path);
		}
		e.printStackTrace();
		try {
			reset();
		} catch (Exception ex) {
			if(callback!=null){
				callback.onError(path);
			}
		}
		
	}
	
	/**
	 * If no descriptor is returned, preparation is skipped but handleStart still runs. path is
	 * left as it was, so callbacks carry the last path set.
	 */
	public void playRawResource(int resource) {
		this.stop();
		android.content.res.AssetFileDescriptor afd = context.getResources()
				.openRawResourceFd(resource);
		if (afd != null) {
			try{
				this.reset();
				this.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				this.prepare();
			}catch (Exception e) {
				handleError(e);
				return;
			}finally {
				DataUtils.closeQuietly(afd);
			}
		}
		handleStart();
	}
	
	public void playPath(String path) {
		this.stop();
		this.path = path;
		ImageUtils.getCache();
		StringCache.setListener(listener);
		ImageUtils.getCache().getString(path);
	}
	
	public void togglePlayback(boolean toPlay) {
		try {
			if(!toPlay) this.pause();
			else if(toPlay) this.start();
		} catch (Exception e) {
			handleError(e);
		}
	}

	public void playUrl(String url) {
		if (!DataUtils.isEmpty(url)) {
			try{
				this.reset();
				this.setDataSource(url);
				this.prepare();
				handleStart();
			}catch (Exception e) {
				handleError(e);
			}
		}
	}
	
	/**
	 * Acts only while playing, so stopping a paused or idle player does nothing and fires no
	 * onStop.
	 */
	@Override
	public void stop() {
		if(isPlaying()){
			if(callback!=null){
				callback.onStop(path);
			}
			super.stop();
		}
		
	}

}
