/*
 * Passes StringCache results back to an AudioPlayer. A failed fetch is reported as an error, and a
 * fetched file is played only if its url equals the player's current path, so results that arrive
 * after another playPath call are ignored.
 */
package com.brivonex.mobile.base.audio;

import com.brivonex.mobile.ui.view.loader.StringCacheListener;

class PlayerListener implements StringCacheListener {

    final AudioPlayer player;

    PlayerListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onFetchFailed() {
        if(player.callback!=null){
            player.callback.onError(player.path);
        }
    }

    @Override
    public void onFetched(String url, String localPath) {
        if(player.path!=null && player.path.equals(url)){
            player.playUrl(localPath);
        }
    }
}
