/*
 * Starts playback of the tapped row's address. The position maps straight into
 * AudioDemoActivity.URLS, because the adapter was built from that array and the list has no
 * header.
 */
package com.brivonex.mobile.demo;

import android.view.View;
import android.widget.AdapterView;

/**
 * @description AudioItemClickListener
 */
class AudioItemClickListener implements AdapterView.OnItemClickListener {
    final AudioDemoActivity activity;

    AudioItemClickListener(AudioDemoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.playAudio(AudioDemoActivity.URLS[position]);
    }
}
