/*
 * Exercises ImageUtils' bitmap transforms and sampled decoding on generated images, and checks
 * both image caches against files that a fresh Loopback serves. Each cache test forgets its urls
 * first so loading starts cold, and the server is stopped after every test.
 */
package com.brivonex.mobile.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivonex.mobile.datasource.ImageLoader2;
import com.brivonex.mobile.demo.Loopback;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.view.ImageUtils;
import com.brivonex.mobile.ui.view.loader.DrawableLoader;
import com.brivonex.mobile.util.DataUtils;
import com.brivonex.support.Settle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** ImageUtils' bitmap work and the two image caches (file: ImageLoader2, memory: DrawableLoader). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUtilsTest {

    private Loopback net;

    @Before
    public void setUp() throws Exception {
        Loopback.reset(RuntimeEnvironment.getApplication());
        net = new Loopback();
    }

    @After
    public void tearDown() {
        net.stop();
    }

    @Test
    public void roundsBordersAndScalesDown() {
        Bitmap source = Bitmap.createBitmap(80, 60, Bitmap.Config.RGB_565);
        Bitmap rounded = ImageUtils.toRoundedCorners(source, 8f);
        // The source is RGB_565, yet the rounded copy comes back as ARGB_8888 at the same size.
        assertEquals("80x60 ARGB_8888", size(rounded) + " " + rounded.getConfig());
        // A 5-pixel border adds 10 to each side length, so 80x60 becomes 90x70.
        assertEquals("90x70", size(ImageUtils.addBorder(source, 5, 0xFF000000)));
        // Scaling keeps the ratio: 50/80 is 0.625, and 60 times that is 37.5, truncated to 37.
        assertEquals("50x37", size(ImageUtils.scaleDownBitmap(source, 50, 50)));
        assertEquals("40x50", size(ImageUtils.scaleDownBitmap(Bitmap.createBitmap(40, 100,
                Bitmap.Config.ARGB_8888), 50, 50)));
        // An image that already fits the box comes back as the very same instance.
        assertSame(source, ImageUtils.scaleDownBitmap(source, 100, 100));
    }

    @Test
    public void decodesSampledToTheBoxAndSavesIt() throws Exception {
        File src = File.createTempFile("src", ".png");
        Files.write(src.toPath(), Loopback.png(400, 300));
        File dest = new File(src.getParent(), "dest.jpg");
        src.deleteOnExit();
        dest.deleteOnExit();
        // The 400x300 source is sampled and scaled into 100x100 with its ratio kept, and the saved
        // file's bounds read back as 100x75.
        assertEquals(dest, ImageUtils.decodeAndSave(src, 100, 100, dest.getPath()));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest.getPath(), opts);
        assertEquals("100x75", opts.outWidth + "x" + opts.outHeight);
        // Here the height limits: 300 down to 50 is a factor of 6, and 400/6 truncates to 66.
        assertEquals("66x50", size(ImageUtils.decodeSampledBitmap(src, 200, 50)));
        // The file is left open by neither pass.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(src.getCanonicalFile(), fd.getCanonicalFile());
        }
        assertNull(ImageUtils.decodeSampledBitmap(new File(src.getParent(), "missing.png"), 100, 100));
    }

    @Test
    public void fileCacheServesAnImageOnceDownloaded() throws Exception {
        String url = net.url("/file.png");
        Loopback.forget(url);
        // Nothing is served yet, so the first load yields null rather than throwing.
        assertNull(ImageLoader2.loadImage(url));
        net.files.put(url, Loopback.png(30, 20));
        assertEquals("30x20", size(ImageLoader2.loadImage(url)));
        // The download is stored under the cache dir as the url's md5 hex plus ".img".
        assertTrue(new File(PathManager.getCacheDir(), DataUtils.md5Hex(url) + ".img").exists());
        net.files.clear();
        // With the served files gone, this answer can only come from that cached file.
        assertEquals("30x20", size(ImageLoader2.loadImage(url)));
        assertNull(ImageLoader2.loadImage(""));
    }

    @Test
    public void memoryCacheAnswersAtOnceAfterTheFirstLoad() throws Exception {
        String url = net.url("/memory.png");
        String missing = net.url("/missing.png");
        Loopback.forget(url, missing);
        net.files.put(url, Loopback.png(30, 20));
        DrawableLoader loader = new DrawableLoader();
        List<Object> loaded = new ArrayList<>();
        // On a miss, load returns null and later hands the drawable, url and key to the callback.
        assertNull(loader.load(url, "k", (d, u, key) -> loaded.add(key + " " + size(d))));
        // A url that is not served still calls back, with a null drawable.
        assertNull(loader.load(missing, "m", (d, u, key) -> loaded.add(key + " " + d)));
        Settle.until(() -> loaded.size() == 2, 10000);
        assertTrue(loaded.contains("k 30x20") && loaded.contains("m null"));

        net.files.clear();
        Loopback.forget(url);
        // The served files and the file cache are both cleared, so a drawable returned at once
        // must come from memory. The unchanged count shows that no callback ran.
        Drawable again = loader.load(url, "k", (d, u, key) -> loaded.add("again"));
        assertEquals("30x20", size(again));
        assertEquals(2, loaded.size());
    }

    /**
     * Accepts a Bitmap or a BitmapDrawable and fails the test on null.
     */
    static String size(Object image) {
        Bitmap b = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : (Bitmap) image;
        assertNotNull(b);
        return b.getWidth() + "x" + b.getHeight();
    }
}
