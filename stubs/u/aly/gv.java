/* Stand-in for the analytics SDK's internal gv: the protocol, a thin wrapper over a libthrift TProtocol. */
package u.aly;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

class gv {
    final TProtocol p;

    gv(TProtocol p) {
        this.p = p;
    }

    void a(TStruct s) throws cn {
        try { p.writeStructBegin(s); } catch (TException e) { throw new cn(e); }
    }

    void a(gs f) throws cn {
        try { p.writeFieldBegin(new TField("", f.b, f.c)); } catch (TException e) { throw new cn(e); }
    }

    void b() throws cn {
        try { p.writeFieldEnd(); } catch (TException e) { throw new cn(e); }
    }

    void c() throws cn {
        try { p.writeFieldStop(); } catch (TException e) { throw new cn(e); }
    }

    void a() throws cn {
        try { p.writeStructEnd(); } catch (TException e) { throw new cn(e); }
    }

    void f() throws cn {
        try { p.readStructBegin(); } catch (TException e) { throw new cn(e); }
    }

    gs h() throws cn {
        try {
            TField f = p.readFieldBegin();
            return new gs(f.type, f.id);
        } catch (TException e) { throw new cn(e); }
    }

    void i() throws cn {
        try { p.readFieldEnd(); } catch (TException e) { throw new cn(e); }
    }

    void g() throws cn {
        try { p.readStructEnd(); } catch (TException e) { throw new cn(e); }
    }
}
