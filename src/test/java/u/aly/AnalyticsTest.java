package u.aly;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class AnalyticsTest {

    @Test
    public void eventsLandInOneEntryPerId() {
        bn box = new bn();
        af first = new af("buy", new HashMap(), 0, 0);
        af second = new af("buy", new HashMap(), 0, 0);
        ah page = new ah("page", new HashMap());
        first.a(box, "s1");
        second.a(box, "s1");
        page.a(box, "s1");
        new af("other", new HashMap(), 0, 0).a(box, "s2");
        assertEquals(2, box.s());
        bc entry = box.u().get(0);
        assertEquals("s1", entry.c());
        assertEquals(2, entry.b.size());
        assertSame(second, entry.b.get(1));
        assertSame(page, entry.d.get(0));
        assertEquals("s2", box.u().get(1).c());
    }

    @Test
    public void paramsKeepSupportedTypesUpToTen() {
        Map p = new HashMap();
        p.put("s", "v");
        p.put("l", 5L);
        p.put("i", 3);
        p.put("f", 1.5f);
        p.put("d", 2.5);
        p.put("b", true);
        Map kept = new af("e", p, 0, 0).c;
        assertEquals(5, kept.size());
        assertEquals("v", ((bh) kept.get("s")).a);
        assertEquals(2L, ((bh) kept.get("d")).a);
        assertFalse(kept.containsKey("b"));
        Map many = new HashMap();
        for (int i = 0; i < 12; i++) many.put("k" + i, i);
        assertEquals(10, new ah("e", many).c.size());
        assertNull(new ah("e", new HashMap()).c);
    }

    @Test
    public void countAndValue() {
        af set = new af("e", new HashMap(), 7, 3);
        assertEquals(3, set.d);
        assertEquals(7, set.e);
        af none = new af("e", new HashMap(), 0, 0);
        assertEquals(1, none.d);
        assertEquals(0, none.e);
        ah page = new ah("p", new HashMap());
        assertEquals("p", page.a);
        assertEquals(1, page.d);
        assertTrue(page.b > 0);
    }

    @Test
    public void errorFromThrowableOrText() {
        ag err = new ag(new RuntimeException("outer", new IllegalStateException("inner")));
        assertTrue(err.c.contains("RuntimeException: outer"));
        assertTrue(err.c.contains("IllegalStateException: inner"));
        assertEquals(au.LEGIT, err.b);
        assertSame(err, err.a(false));
        assertEquals(au.ALIEN, err.b);
        assertEquals(au.LEGIT, err.a(true).b);
        assertEquals("boom", new ag("boom").c);
        bn box = new bn();
        err.a(box, "s1");
        assertSame(err, box.u().get(0).e.get(0));
    }

    private static aq roundTrip(boolean tuple, aq in) throws Exception {
        TMemoryBuffer t = new TMemoryBuffer(64);
        gv w = tuple ? new gz(t) : new gv(new TBinaryProtocol(t));
        gv r = tuple ? new gz(t) : new gv(new TBinaryProtocol(t));
        aq out = new aq();
        if (tuple) {
            new ad().a(w, (ch) in);
            new ad().b(r, (ch) out);
        } else {
            new ab().a(w, (ch) in);
            new ab().b(r, (ch) out);
        }
        return out;
    }

    @Test
    public void bothSchemesReadBackWhatTheyWrite() throws Exception {
        for (boolean tuple : new boolean[] {false, true}) {
            aq in = new aq();
            in.a = new bd();
            in.a.a = "payload";
            assertEquals("payload", roundTrip(tuple, in).a.a);
            assertNull(roundTrip(tuple, new aq()).a);
        }
    }
}
