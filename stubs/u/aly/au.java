/* Stand-in for the analytics SDK's internal au: the error kind enum. */
package u.aly;

public enum au {
    LEGIT, ALIEN
}
