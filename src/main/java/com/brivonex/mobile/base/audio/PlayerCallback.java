/*
 * Receives playback events from AudioPlayer, each tagged with the player's path.
 */
package com.brivonex.mobile.base.audio;

public interface PlayerCallback {
	public void onStart(String url);

	public void onStop(String url);
	
	public void onComplete(String url);
	
	public void onError(String url);
}
