/* Stand-in for the analytics SDK's internal ae: a pending event's unique id, logger id and params. */
package u.aly;

import java.util.Map;

public class ae {
    String b;
    String c;
    Map d;
}
