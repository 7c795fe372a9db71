/* Stand-in for the analytics SDK's internal hc: the standard scheme base, a writes a struct and b reads it. */
package u.aly;

abstract class hc {
    abstract void a(gv prot, ch struct) throws cn;

    abstract void b(gv prot, ch struct) throws cn;
}
