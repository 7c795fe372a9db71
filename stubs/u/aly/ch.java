/* Stand-in for the analytics SDK's internal ch: the TBase-style struct interface. */
package u.aly;

interface ch {
}
