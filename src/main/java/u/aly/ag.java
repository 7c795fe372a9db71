/*
 * Error report holding a timestamp, a legitimacy flag, and either given text or a stack trace
 * built from a Throwable; it files itself into a bn container under the matching bc entry. New
 * reports start as LEGIT, and a(boolean) can switch them to ALIEN and returns this for chaining.
 */
package u.aly;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

public class ag extends at implements hy {
    public ag() {
        super();
        a(System.currentTimeMillis());
        a(au.LEGIT);
    }

    public ag(final String exceptionReport) {
        this();
        a(exceptionReport);
    }

    public ag(final Throwable ex) {
        this();
        this.a(a(ex));
    }

    // Stack trace of the throwable followed by those of its causes.
    private String a(final Throwable throwable) {
        // Stays null for a null throwable or if writing fails, and the constructor passes that
        // null on as the report text.
        String stackTrace = null;
        try {
            if (throwable != null) {
                final Writer buff = new StringWriter();
                final PrintWriter writer = new PrintWriter(buff);
                throwable.printStackTrace(writer);
                Throwable cause = throwable.getCause();
                // Walks the whole cause chain until getCause returns null, adding each trace to
                // the same buffer.
                while (cause != null) {
                    cause.printStackTrace(writer);
                    cause = cause.getCause();
                }
                stackTrace = buff.toString();
                writer.close();
                buff.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return stackTrace;
    }

    public ag a(final boolean legit) {
        this.a(legit ? au.LEGIT : au.ALIEN);
        return this;
    }

    @Override
    public void a(final bn container, final String id) {
        // The same find-or-create lookup by id as the other event types; the report is added with
        // entry.a.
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
