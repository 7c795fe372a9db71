/*
 * Plays short clips through the audio demo's list and through BaseActivity's audio methods. Every
 * PlayerCallback event is recorded in order, so each test can assert the exact sequence. Clips are
 * fetched from a fresh Loopback, cached under the cache root and played by Robolectric's shadow
 * media player. The duration that player reports decides when completion fires as the main looper
 * advances.
 */
package com.brivonex.mobile.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.brivonex.mobile.base.activity.BaseActivity;
import com.brivonex.mobile.base.audio.AudioPlayer;
import com.brivonex.mobile.base.audio.PlayerCallback;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.support.Settle;
import com.brivonex.weiwenpatient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Clips fetched into the cache and played, as the audio demo and BaseActivity's calls run them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioTest {

    /**
     * A few bytes served as the clip body; the shadow player never decodes them.
     */
    static final byte[] CLIP = "#!AMR\n".getBytes();

    private Loopback net;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Loopback.reset(RuntimeEnvironment.getApplication());
        // The demo's two urls are forgotten so that each run fetches them again instead of finding
        // cached copies.
        Loopback.forget(AudioDemoActivity.URLS[0], AudioDemoActivity.URLS[1]);
        net = new Loopback();
        // Every source reports 200 ms of duration and no preparation delay, so a clip completes
        // once the looper advances past 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void tearDown() {
        net.stop();
    }

    @Test
    public void audioDemoFetchesTheTappedClipPlaysItAndReportsAFailedFetch() throws Exception {
        net.files.put(AudioDemoActivity.URLS[0], CLIP);
        AudioDemoActivity demo = Robolectric.buildActivity(AudioDemoActivity.class).setup().get();
        AudioPlayer player = player(demo);
        ListView list = demo.findViewById(IdRes.listview);

        shadowOf(list).performItemClick(0);
        // Fetching runs in the background, so Settle polls until playback has started.
        Settle.until(player::isPlaying, 10000);
        // The fetched clip is saved at the cache root as the url's md5 hex plus ".amr".
        String cached = PathManager.getCacheRoot() + File.separator
                + DataUtils.md5Hex(AudioDemoActivity.URLS[0]) + ".amr";
        assertArrayEquals(CLIP, Files.readAllBytes(new File(cached).toPath()));
        assertEquals(DataSource.toDataSource(cached), shadowOf(player).getDataSource());

        // Tapping another row stops the clip that plays, reported under its own url.
        shadowOf(list).performItemClick(1);
        // Row 1's url is never served, so its fetch fails and the error is reported under that
        // url.
        Settle.until(() -> events.contains("error " + AudioDemoActivity.URLS[1]), 10000);
        assertEquals(List.of("start " + AudioDemoActivity.URLS[0], "stop " + AudioDemoActivity.URLS[0],
                "error " + AudioDemoActivity.URLS[1]), events);

        shadowOf(list).performItemClick(0);
        Settle.until(player::isPlaying, 10000);
        // Advancing 300 ms passes the 200 ms duration, so the clip completes and the demo shows
        // its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("play ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baseActivityPlaysPausesResumesAndStopsWithCallbackEvents() throws Exception {
        String url = net.url("/clip.amr");
        net.files.put(url, CLIP);
        Loopback.forget(url);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        AudioPlayer player = player(host);

        // Plays a fetched url; every event after this is reported under this url.
        host.playAudio(url);
        Settle.until(player::isPlaying, 10000);
        // false pauses playback and true starts it again.
        host.pausedAudio(false);
        assertFalse(player.isPlaying());
        host.pausedAudio(true);
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Advancing 300 ms lets the 200 ms clip finish, which adds the complete event.
        assertFalse(player.isPlaying());

        host.playAudio(R.raw.clip);
        // A raw resource plays at once with no fetch, yet its start is reported under the last
        // url.
        assertTrue(player.isPlaying());
        // Pausing the activity stops playback and reports a stop event.
        controller.pause();
        assertFalse(player.isPlaying());

        String direct = net.url("/direct.amr");
        host.playAudioFileName(direct);
        // A direct location plays at once and becomes the data source exactly as given; its start
        // is again reported under url.
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(direct), shadowOf(player).getDataSource());
        // Makes the shadow player throw for this source, so playing it reports an error.
        ShadowMediaPlayer.addException(DataSource.toDataSource(net.url("/bad.amr")), new IOException("bad"));
        host.playAudioFileName(net.url("/bad.amr"));
        assertEquals(List.of("start " + url, "complete " + url, "start " + url, "stop " + url,
                "start " + url, "error " + url), events);
    }

    /** An activity of the library itself, so its protected audio calls can be made. */
    public static class Host extends BaseActivity {
        @Override
        protected void playAudioFileName(String fileLocation) {
            super.playAudioFileName(fileLocation);
        }

        @Override
        protected void pausedAudio(boolean playIt) {
            super.pausedAudio(playIt);
        }

        @Override
        protected void playAudio(int resId) {
            super.playAudio(resId);
        }
    }

    /**
     * Reaches BaseActivity's private getMediaPlayer by reflection and installs a callback that
     * appends each event, with its url, to events.
     */
    private AudioPlayer player(BaseActivity activity) throws Exception {
        Method m = BaseActivity.class.getDeclaredMethod("getMediaPlayer");
        m.setAccessible(true);
        AudioPlayer player = (AudioPlayer) m.invoke(activity);
        player.setCallback(new PlayerCallback() {
            public void onStart(String url) {
                events.add("start " + url);
            }

            public void onStop(String url) {
                events.add("stop " + url);
            }

            public void onComplete(String url) {
                events.add("complete " + url);
            }

            public void onError(String url) {
                events.add("error " + url);
            }
        });
        return player;
    }
}
