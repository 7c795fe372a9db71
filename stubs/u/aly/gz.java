/* Stand-in for the analytics SDK's internal gz: the tuple protocol, a thin wrapper over libthrift's TTupleProtocol. */
package u.aly;

import java.util.BitSet;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.TTransport;

class gz extends gv {
    gz(TTransport t) {
        super(new TTupleProtocol(t));
    }

    void a(BitSet bits, int width) throws cn {
        try { ((TTupleProtocol) p).writeBitSet(bits, width); } catch (TException e) { throw new cn(e); }
    }

    BitSet b(int width) throws cn {
        try { return ((TTupleProtocol) p).readBitSet(width); } catch (TException e) { throw new cn(e); }
    }
}
