/* Stand-in for the analytics SDK's internal av: an event with a name, a time, params, a count d and a value. */
package u.aly;

import java.util.Map;

public class av {
    String a;
    long b;
    Map c;
    int d;
    long e;

    void a(String name) { a = name; }

    void b(long time) { b = time; }

    void a(Map params) { c = params; }

    void a(int count) { d = count; }

    void a(long value) { e = value; }
}
