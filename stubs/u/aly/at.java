/* Stand-in for the analytics SDK's internal at: an error with a time, a kind and a report. */
package u.aly;

public class at {
    long a;
    au b;
    String c;

    void a(long time) { a = time; }

    void a(au kind) { b = kind; }

    void a(String report) { c = report; }
}
