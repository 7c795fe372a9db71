/*
 * Shows a long toast when the demo activity's media player finishes playback; the activity serves
 * only as the toast's context.
 */
package com.brivonex.mobile.demo;

import android.media.MediaPlayer;
import android.widget.Toast;

/**
 * @description AudioCompletionListener
 */
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioDemoActivity activity;

    AudioCompletionListener(AudioDemoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Toast.makeText(activity, "play ok", Toast.LENGTH_LONG).show();
    }
}
