/* Stand-in for the analytics SDK's internal bc: an entry with an id, two event lists (added by a and b) and errors. */
package u.aly;

import java.util.ArrayList;
import java.util.List;

public class bc {
    String a;
    final List<av> b = new ArrayList<>();
    final List<av> d = new ArrayList<>();
    final List<at> e = new ArrayList<>();

    void a(String id) { a = id; }

    String c() { return a; }

    void a(av event) { b.add(event); }

    void b(av event) { d.add(event); }

    void a(at error) { e.add(error); }
}
