package com.brivonex.mobile.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivonex.mobile.base.handler.RequestLauncher;
import com.brivonex.mobile.base.handler.ResponseHandler;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.request.sqlite.SQLiteRequest;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.storage.PathManager;
import com.brivonex.support.Settle;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SQLiteRequestTest {

    private Field contextField;
    private Object oldContext;
    private HttpRequestTest.Ctl ctl;
    private RequestLauncher launcher;
    private int code = 0;

    @Before
    public void setUp() throws Exception {
        // DatabaseHelper opens its file through PathManager's context, kept from the first app.
        contextField = PathManager.class.getDeclaredField("context");
        contextField.setAccessible(true);
        oldContext = contextField.get(null);
        contextField.set(null, RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().deleteDatabase("l2.db");
        ctl = new HttpRequestTest.Ctl();
        launcher = new RequestLauncher(new ResponseHandler(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() throws Exception {
        contextField.set(null, oldContext);
    }

    /** Runs one request to its end and returns the code it ran under. */
    private int run(RequestItem item) {
        int c = ++code;
        launcher.execute(item, ctl, c);
        Settle.until(() -> ctl.progress.containsKey(c) || ctl.errors.containsKey(c), 10000);
        return c;
    }

    @Test
    public void statementsBatchesAndSelectsRunOnTheDatabase() {
        run(new SQLiteRequest("CREATE TABLE t (id INTEGER, name TEXT)", "l2.db"));
        run(new SQLiteRequest("INSERT INTO t VALUES (?, ?)", "l2.db", new String[] {"1", "one"}));
        SQLiteRequest batch = new SQLiteRequest("INSERT INTO t VALUES (?, ?)", "l2.db");
        batch.setArgsList(Arrays.asList(new String[] {"2", "two"}, new String[] {"3", "three"}));
        run(batch);
        int c = run(new SQLiteRequest("SELECT id, name FROM t WHERE id > ? ORDER BY id", "l2.db", new String[] {"1"}));

        List rows = (List) ctl.progress.get(c).getDataSource();
        assertEquals(2, rows.size());
        assertEquals("2", ((ResultItem) rows.get(0)).getString("id"));
        assertEquals("two", ((ResultItem) rows.get(0)).getString("name"));
        assertEquals("three", ((ResultItem) rows.get(1)).getString("name"));
    }

    @Test
    public void aRequestWithoutSqlFailsWithCode500() {
        int c = run(new SQLiteRequest(null, "l2.db"));
        assertEquals(500, ctl.errors.get(c).getErrorCode());
        assertNull(ctl.progress.get(c));
    }

    @Test
    public void aBatchWithADuplicateKeyFailsWithCode500() {
        run(new SQLiteRequest("CREATE TABLE k (id INTEGER PRIMARY KEY)", "l2.db"));
        SQLiteRequest batch = new SQLiteRequest("INSERT INTO k VALUES (?)", "l2.db");
        batch.setArgsList(Arrays.asList(new String[] {"1"}, new String[] {"1"}));
        int c = run(batch);
        assertNull(ctl.progress.get(c));
        assertEquals(500, ctl.errors.get(c).getErrorCode());

        // So does a single statement.
        run(new SQLiteRequest("INSERT INTO k VALUES (?)", "l2.db", new String[] {"2"}));
        assertEquals(500, ctl.errors.get(run(new SQLiteRequest("INSERT INTO k VALUES (?)", "l2.db", new String[] {"2"}))).getErrorCode());
    }
}
