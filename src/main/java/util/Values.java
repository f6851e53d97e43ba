/*
 * Null-tolerant equals and hashCode: null equals only null and hashes to 0.
 */
package util;

/** Null-safe equality and hash for the message classes. */
public final class Values {
    private Values() {
    }

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hash(Object o) {
        return o == null ? 0 : o.hashCode();
    }
}
