/*
 * Compact counterpart to ab for the aq struct. The writer sends a one-bit set that says whether
 * field a is present, then the nested bd only when it is. The reader takes the same single bit and
 * rebuilds field a from it, so both sides must use a bit count of 1.
 */
package u.aly;

import java.util.BitSet;

class ad extends hd {

    public void a(final gv prot, final aq struct) throws cn {
        final gz oprot = (gz) prot;
        final BitSet optionals = new BitSet();
        if (struct.e()) {
            optionals.set(0);
        }
        oprot.a(optionals, 1);
        if (struct.e()) {
            struct.a.b(oprot);
        }
    }

    @Override
    public void a(final gv prot, final ch struct) throws cn {
        a(prot, (aq) struct);
    }

    public void b(final gv prot, final aq struct) throws cn {
        final gz iprot = (gz) prot;
        final BitSet incoming = iprot.b(1);
        if (incoming.get(0)) {
            struct.a = new bd();
            struct.a.a(iprot);
            struct.a(true);
        }
    }

    @Override
    public void b(final gv prot, final ch struct) throws cn {
        b(prot, (aq) struct);
    }
}
