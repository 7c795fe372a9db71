/* Stand-in for the analytics SDK's internal aq: a struct with one optional bd field (id 1). */
package u.aly;

import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

class aq implements ch {
    static final TStruct c = new TStruct("aq");
    static final gs d = new gs(TType.STRUCT, (short) 1);
    bd a;

    void a(boolean set) {
        if (!set) a = null;
    }

    boolean e() {
        return a != null;
    }

    void f() {
        // no required fields to check
    }
}
