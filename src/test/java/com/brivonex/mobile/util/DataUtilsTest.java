package com.brivonex.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.request.HttpRequestTest;
import com.brivonex.support.Settle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void jsonBecomesResultItemsWithTypedReads() throws Exception {
        ResultItem r = DataUtils.jsonToResultItem(new JSONObject(
                "{\"n\":12,\"ok\":true,\"ret\":\"ok\",\"o\":{\"s\":\"x\",\"one\":\"1\"},\"a\":[{\"s\":\"y\"},3]}"));
        assertEquals("12", r.getValue("n"));
        assertEquals(12, r.getIntValue("n"));
        assertEquals(0, r.getIntValue("missing"));
        assertTrue(r.getBooleanValue("ok"));
        assertTrue(r.getBooleanValue("ret", "ok"));
        assertFalse(r.getBooleanValue("ret", "fail"));
        ResultItem o = r.getItem("o");
        assertEquals("x", o.getString("s"));
        assertTrue(o.getBooleanValue("one"));
        List a = r.getItems("a");
        assertEquals("y", ((ResultItem) a.get(0)).getString("s"));
        assertEquals(3, a.get(1));
        assertNull(r.getItem("n"));
        assertNull(r.getItems("o"));
    }

    @Test
    public void framedGzipBodiesDecode() throws Exception {
        Random random = new Random(7);
        StringBuilder text = new StringBuilder("{\"v\":\"");
        for (int i = 0; i < 700; i++) text.append(Integer.toHexString(random.nextInt(16)));
        text.append("\",\"名\":\"值\"}");
        for (String s : new String[] {text.toString(), "{}"}) {
            assertEquals(s, DataUtils.readStreamToString(new ByteArrayInputStream(HttpRequestTest.frame(s))));
        }
        // Exactly two blocks of 100: the filler after each is dropped.
        byte[] framed = new byte[202];
        for (int i = 0; i < 202; i++) framed[i] = (byte) (i % 101 == 100 ? -1 : i % 101);
        byte[] plain = DataUtils.stripFramingBytes(framed);
        assertEquals(200, plain.length);
        assertEquals(99, plain[99]);
        assertEquals(0, plain[100]);
        assertEquals(99, plain[199]);
    }

    @Test
    public void signCoversTagAndSortedParameters() throws Exception {
        String old = AppState.getTag();
        AppState.setTag("T");
        try {
            HttpRequest r = new HttpRequest();
            r.addParameter("b", "2");
            r.addParameter("a", "1");
            r.addParameter("c", null);
            DataUtils.signRequest(r);
            String times = (String) r.getParams().get("times");
            assertEquals(14, times.length());
            assertEquals(DataUtils.md5Hex("Ta1b2ctimes" + times), r.getParams().get("sign"));
            assertEquals(Arrays.asList("b", "a", "c", "times", "sign"), r.getParamsName());
        } finally {
            AppState.setTag(old);
        }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DataUtils.md5Hex("abc"));
    }

    @Test
    public void datesQueriesAndEmptiness() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(f.parse("2024-01-05"), DataUtils.parseDate("1052024", "MMddyyyy"));
        assertEquals(f.parse("2024-11-05"), DataUtils.parseDate("11052024", "MMddyyyy"));
        assertNull(DataUtils.parseDate("xx", "MMddyyyy"));
        assertEquals("2024/11/05", DataUtils.formatDate(f.parse("2024-11-05"), "yyyy/MM/dd"));

        assertEquals("http://h/p?a=1", DataUtils.appendQuery(" http://h/p ", "a=1"));
        assertEquals("http://h/p?x=1&a=1", DataUtils.appendQuery("http://h/p?x=1", "a=1"));
        assertEquals("http://h/p", DataUtils.appendQuery("http://h/p", ""));

        for (Object o : new Object[] {null, " ", new ArrayList<>(), new HashMap<>(), new ResultItem(), new Object[0]}) {
            assertTrue(String.valueOf(o), DataUtils.isEmpty(o));
        }
        ResultItem item = new ResultItem();
        item.addValue("k", "v");
        for (Object o : new Object[] {"x", Arrays.asList(1), item, new Object[] {1}, 0}) {
            assertFalse(String.valueOf(o), DataUtils.isEmpty(o));
        }
    }

    @Test
    public void filesSerialiseAndDelete() throws Exception {
        ResultItem item = new ResultItem();
        item.addValue("k", "v");
        String path = new File(tmp.getRoot(), "item.obj").getPath();
        DataUtils.serializeToFile(item, path);
        assertEquals("v", ((ResultItem) DataUtils.deserializeFromFile(path)).getString("k"));
        File bad = tmp.newFile("bad.obj");
        Files.write(bad.toPath(), new byte[] {1, 2, 3});
        assertNull(DataUtils.deserializeFromFile(bad.getPath()));
        assertFalse(bad.exists());

        File cut = new File(tmp.getRoot(), "cut.amr");
        DataUtils.writeStreamToFile(new SequenceInputStream(new ByteArrayInputStream(new byte[10]), new InputStream() {
            public int read() throws IOException {
                throw new IOException("cut");
            }
        }), cut.getPath());
        assertFalse(cut.exists());

        File dir = tmp.newFolder("d");
        File sub = new File(dir, "sub");
        sub.mkdir();
        File inner = new File(sub, "inner.txt");
        Files.write(inner.toPath(), new byte[] {1});
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), new byte[] {1});
        DataUtils.deletePath(dir.getPath());
        assertFalse(a.exists());
        assertTrue(inner.exists());
        assertTrue(dir.exists());
        DataUtils.deletePath(inner.getPath());
        assertFalse(inner.exists());
    }

    @Test
    public void aCommandWithLongOutputRunsToItsEnd() throws Exception {
        FutureTask<String> run = new FutureTask<>(() -> DataUtils.runCommand(
                new String[] {"sh", "-c", "head -c 100000 /dev/zero | tr '\\0' a; echo e >&2"}));
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        String out = run.get(20, TimeUnit.SECONDS);
        assertEquals("e\n\na", out.substring(0, 4));
        assertEquals(100003, out.length());
    }

    @Test
    public void aFileThatCantBeReadIsNoUpload() {
        String url = "http://127.0.0.1:" + Settle.server().port() + "/actions";
        assertNull(HttpUploader.uploadFile(new File(tmp.getRoot(), "gone.jpg"), url));
    }

    @Test
    public void cursorRowsBecomeStringItems() {
        MatrixCursor c = new MatrixCursor(new String[] {"id", "name"});
        c.addRow(new Object[] {1, "a"});
        c.addRow(new Object[] {2, null});
        List rows = DataUtils.cursorToList(c);
        assertEquals(2, rows.size());
        assertEquals("1", ((ResultItem) rows.get(0)).getValue("id"));
        assertEquals("a", ((ResultItem) rows.get(0)).getString("name"));
        assertNull(((ResultItem) rows.get(1)).getValue("name"));
        assertEquals(0, DataUtils.cursorToList(new MatrixCursor(new String[] {"id"})).size());
        assertEquals(0, DataUtils.cursorToList(null).size());
    }
}
