/*
 * Wraps one nullable Boolean with value equality: two instances are equal when their values are,
 * and null matches null.
 */
package unnamed;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class DisabledFlag {
    public final Boolean value;

    public DisabledFlag(Boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != DisabledFlag.class) return false;
        DisabledFlag that = (DisabledFlag) other;
        return Values.equal(this.value, that.value);
    }

    @Override
    public int hashCode() {
        // Seeding with the class's hash makes the result depend on the type as well as the value.
        // Class.hashCode can change between runs, so the hash is only meaningful within one
        // process.
        int result = DisabledFlag.class.hashCode();
        result = result * 31 + Values.hash(this.value);
        return result;
    }

    @Override
    public String toString() {
        return "DisabledFlag(value=" + this.value + ")";
    }
}
