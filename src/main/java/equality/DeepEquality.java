/*
 * Compares and hashes values by content: object arrays, lists and maps are walked recursively, and
 * any other value falls back to its own equals and hashCode. The list and map hashes use the same
 * formulas as List.hashCode and Map.hashCode, but each element goes back through deepHash.
 */
package equality;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Structural equality and hash for message fields: lists, maps and arrays compare by content. */
public final class DeepEquality {
    private DeepEquality() {
    }

    public static boolean deepEquals(Object a, Object b) {
        // The same reference, including both being null, is equal at once.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Object[] && b instanceof Object[]) {
            return Arrays.deepEquals((Object[]) a, (Object[]) b);
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!deepEquals(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> x = (Map<?, ?>) a, y = (Map<?, ?>) b;
            // Equal sizes plus every key of x being present in y means the two key sets are the
            // same.
            if (x.size() != y.size()) {
                return false;
            }
            for (Map.Entry<?, ?> e : x.entrySet()) {
                // containsKey is needed because get returns null both for a missing key and for a
                // null value; without it {k=null} and {j=null} would compare equal.
                if (!y.containsKey(e.getKey()) || !deepEquals(e.getValue(), y.get(e.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    public static int deepHash(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Object[]) {
            return Arrays.deepHashCode((Object[]) o);
        }
        if (o instanceof List) {
            int result = 1;
            for (Object e : (List<?>) o) {
                // Null elements count as 0, and [1, 2] gives (1*31+1)*31+2 = 994.
                result = result * 31 + deepHash(e);
            }
            return result;
        }
        if (o instanceof Map) {
            int result = 0;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Each entry adds key XOR value, so the result does not depend on iteration order.
                result += deepHash(e.getKey()) ^ deepHash(e.getValue());
            }
            return result;
        }
        return o.hashCode();
    }
}
