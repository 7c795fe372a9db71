/* Stand-in for the analytics SDK's internal gs: a field header, holding a libthrift TField's type and id. */
package u.aly;

class gs {
    final byte b;
    final short c;

    gs(byte b, short c) {
        this.b = b;
        this.c = c;
    }
}
