package com.brivonex.mobile.demo;

import android.content.Context;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.mobile.ui.view.ImageUtils;
import com.brivonex.mobile.ui.view.loader.DrawableLoader;
import com.brivonex.mobile.util.DataUtils;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Test helper: a loopback HTTP server on an ephemeral port. While it runs it is the JVM's proxy
 * for other hosts, so the demos' own URLs reach it; unknown URLs answer 404.
 */
public final class Loopback {

    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ProxySelector before = ProxySelector.getDefault();

    public Loopback() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            byte[] body = files.get(uri.startsWith("/") ? url(uri) : uri);
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
            ex.close();
        });
        server.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost());
                return Collections.singletonList(local ? Proxy.NO_PROXY : proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    /** The address of a path on this server itself. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        ProxySelector.setDefault(before);
        server.stop(0);
    }

    /** Puts back the statics the demos read: path context, ui provider, image memory cache. */
    public static void reset(Context app) throws Exception {
        Field f = PathManager.class.getDeclaredField("context");
        f.setAccessible(true);
        f.set(null, app);
        AppState.setUiProvider(null);
        f = ImageUtils.class.getDeclaredField("loader");
        f.setAccessible(true);
        f.set(null, new DrawableLoader());
    }

    /** Deletes the file caches of these URLs (ImageLoader2's .img, AudioCache's .amr). */
    public static void forget(String... urls) {
        for (String url : urls) {
            new File(PathManager.getCacheDir(), DataUtils.md5Hex(url) + ".img").delete();
            new File(PathManager.getCacheRoot(), DataUtils.md5Hex(url) + ".amr").delete();
        }
    }

    public static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
