/* Stand-in for the analytics SDK's internal bh: a param value, a string or a long. */
package u.aly;

class bh {
    Object a;

    void b(String s) { a = s; }

    void b(long l) { a = l; }

    boolean k() { return a != null; }
}
