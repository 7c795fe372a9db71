/*
 * Builds an analytics event from a name, a parameter map, an optional value and a count, stamps it
 * with the current time, and files it into a bn container under an id. Parameters are converted
 * into bh values, with at most 10 kept.
 */
package u.aly;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class af extends av implements hy {

    public af(final String name, final Map params, final long value, final int count) {
        super();

        this.a(name);
        this.b(System.currentTimeMillis());

        if (params.size() > 0)
            this.a(b(params));

        // A count of 0 or below becomes 1, e.g. count = -3 records 1.
        this.a(count > 0 ? count : 1);

        if (value > 0)
            this.a(value);
    }

    public static ae a(final String uniqueId, final String loggerId, final Map params) {
        ae event = new ae();
        event.b = uniqueId;
        event.c = loggerId;
        event.d = params;
        return event;
    }

    /**
     * The key is uniqueId and loggerId joined together; params are not part of it.
     */
    public static String b(final String uniqueId, final String loggerId, final Map params) {
        return uniqueId + loggerId;
    }

    // Keeps at most 10 entries whose values have a supported type.
    private HashMap b(Map params) {
        Iterator<Map.Entry> iterator = params.entrySet().iterator();
        HashMap newParams = new HashMap();

        int index = 0;
        // index counts only kept entries, so the cap is 10 stored values rather than 10 visited
        // ones. Entries that value.k() rejects do not use up a slot.
        while (index < 10 && iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            bh value = new bh();
            Object object = entry.getValue();
            if (object instanceof String) {
                value.b((String) object);
            } else {
                if (object instanceof Long) {
                    value.b(((Long) object).longValue());
                } else if (object instanceof Integer) {
                    value.b(((Integer) object).longValue());
                } else if (object instanceof Float) {
                    // Float and Double values are cut to whole numbers by longValue, e.g. 2.9
                    // becomes 2.
                    value.b(((Float) object).longValue());
                } else if (object instanceof Double) {
                    value.b(((Double) object).longValue());
                }
            }

            if (value.k()) {
                newParams.put(entry.getKey(), value);
                index += 1;
            }
        }
        return newParams;
    }

    @Override
    public void a(final bn container, final String id) {
        // Finds the bc entry with a matching id, or creates one and adds it to the container, so
        // events with the same id share one entry.
        bc entry = null;
        if (container.s() > 0) {
            Iterator<bc> iterator = container.u().iterator();
            while (iterator.hasNext()) {
                bc candidate = iterator.next();
                if (id.equals(candidate.c())) {
                    entry = candidate;
                    break;
                }
            }
        }
        if (entry == null) {
            entry = new bc();
            entry.a(id);
            container.a(entry);
        }
        entry.a(this);
    }
}
