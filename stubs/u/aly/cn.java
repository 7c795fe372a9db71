/* Stand-in for the analytics SDK's internal cn: the protocol exception, wrapping libthrift's. */
package u.aly;

class cn extends Exception {
    cn(Throwable cause) {
        super(cause);
    }
}
