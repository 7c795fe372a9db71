/* Stand-in for the analytics SDK's internal hd: the tuple scheme base, a writes a struct and b reads it. */
package u.aly;

abstract class hd {
    abstract void a(gv prot, ch struct) throws cn;

    abstract void b(gv prot, ch struct) throws cn;
}
