/* Stand-in for the analytics SDK's internal bd: a struct with one string field (id 1), coded by libthrift. */
package u.aly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

class bd {
    String a;

    void a(gv in) throws cn {
        TProtocol p = in.p;
        try {
            p.readStructBegin();
            for (TField f; (f = p.readFieldBegin()).type != TType.STOP; p.readFieldEnd()) {
                if (f.id == 1 && f.type == TType.STRING) a = p.readString();
                else TProtocolUtil.skip(p, f.type);
            }
            p.readStructEnd();
        } catch (TException e) { throw new cn(e); }
    }

    void b(gv out) throws cn {
        TProtocol p = out.p;
        try {
            p.writeStructBegin(new TStruct("bd"));
            if (a != null) {
                p.writeFieldBegin(new TField("", TType.STRING, (short) 1));
                p.writeString(a);
                p.writeFieldEnd();
            }
            p.writeFieldStop();
            p.writeStructEnd();
        } catch (TException e) { throw new cn(e); }
    }
}
