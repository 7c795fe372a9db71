/*
 * Lists the fixed audio addresses in URLS as plain text rows and plays the tapped one through
 * playAudio. A toast appears when playback completes. The click listener indexes URLS by row
 * position, so the rows must stay in URLS order with no header row.
 */
package com.brivonex.mobile.demo;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivonex.mobile.base.activity.BaseActivity;

/**
 * @description AudioDemo
 */
public class AudioDemoActivity extends BaseActivity {

    /**
     * Four addresses; row i of the list shows and plays URLS[i].
     */
    static final String URLS[]   = { "http://5.66825.com/download/ring/000/100/f40d88c992bb1053c6796f76008269ae.amr",
            "http://5.66825.com/download/ring/000/100/6e9f8992748791defafa6e5908eafcf2.amr",
            "http://5.66825.com/download/ring/000/100/4f8ead296fb9b973e466863362f35020.amr",
            "http://5.66825.com/download/ring/000/100/49a862f55d7c732ad8ef0377307828e7.amr" };

    private ListView           listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.audio_layout);
        listView = (ListView) findViewById(IdRes.listview);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, URLS));
        listView.setOnItemClickListener(new AudioItemClickListener(this));
        getMediaPlayer().setOnCompletionListener(new AudioCompletionListener(this));
    }

}
