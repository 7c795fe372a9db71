/*
 * Reads and writes the aq struct in a Thrift-style tagged form. The reader loops over field
 * headers until a STOP marker; it fills field 1 from a nested bd when the field's type is STRUCT
 * and passes anything else to gw.a. The writer emits field 1 only when struct.a is non-null and
 * struct.e() holds, placed between the struct's begin and end calls.
 */
package u.aly;

import org.apache.thrift.protocol.TType;

class ab extends hc {

    public void a(final gv iprot, final aq struct) throws cn {
        iprot.f();
        while (true) {
            final gs schemeField = iprot.h();
            if (schemeField.b == TType.STOP) {
                break;
            }
            switch (schemeField.c) {
                case 1:
                    if (schemeField.b == TType.STRUCT) {
                        struct.a = new bd();
                        struct.a.a(iprot);
                        struct.a(true);
                        break;
                    }
                    gw.a(iprot, schemeField.b);
                    break;
                default:
                    gw.a(iprot, schemeField.b);
                    break;
            }
            iprot.i();
        }
        iprot.g();
        struct.f();
    }

    @Override
    public void a(final gv prot, final ch struct) throws cn {
        // The generic overloads cross over: a(gv, ch) writes through b, and b(gv, ch) reads
        // through a.
        b(prot, (aq) struct);
    }

    public void b(final gv oprot, final aq struct) throws cn {
        struct.f();
        oprot.a(aq.c);
        if (struct.a != null) {
            if (struct.e()) {
                oprot.a(aq.d);
                struct.a.b(oprot);
                oprot.b();
            }
        }
        oprot.c();
        oprot.a();
    }

    @Override
    public void b(final gv prot, final ch struct) throws cn {
        a(prot, (aq) struct);
    }
}
