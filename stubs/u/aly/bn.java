/* Stand-in for the analytics SDK's internal bn: a container of bc entries. */
package u.aly;

import java.util.ArrayList;
import java.util.List;

public class bn {
    final List<bc> a = new ArrayList<>();

    int s() { return a.size(); }

    List<bc> u() { return a; }

    void a(bc entry) { a.add(entry); }
}
