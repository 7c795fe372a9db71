/* Stand-in for the analytics SDK's internal hy: a record that files itself into a container under an id. */
package u.aly;

public interface hy {
    void a(bn container, String id);
}
