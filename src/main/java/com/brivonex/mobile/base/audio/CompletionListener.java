/*
 * Passes MediaPlayer completion to the player's callback, tagged with the player's current path,
 * and does nothing if no callback is set.
 */
package com.brivonex.mobile.base.audio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayer player;

    CompletionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player.callback != null) {
            player.callback.onComplete(player.path);
        }
    }
}
