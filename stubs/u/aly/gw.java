/* Stand-in for the analytics SDK's internal gw: the protocol util, skipping through libthrift. */
package u.aly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;

class gw {
    static void a(gv prot, byte type) throws cn {
        try { TProtocolUtil.skip(prot.p, type); } catch (TException e) { throw new cn(e); }
    }
}
