/*
 * Holds one nullable Boolean and compares by it. Only another EnabledFlag can be equal, because
 * the exact class check rejects every other type before the values are compared.
 */
package unnamed;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class EnabledFlag {
    public final Boolean value;

    public EnabledFlag(Boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != EnabledFlag.class) return false;
        EnabledFlag that = (EnabledFlag) other;
        return Values.equal(this.value, that.value);
    }

    @Override
    public int hashCode() {
        // The seed is the class's identity hash, which can differ from run to run, so these hashes
        // should not be stored.
        int result = EnabledFlag.class.hashCode();
        result = result * 31 + Values.hash(this.value);
        return result;
    }

    @Override
    public String toString() {
        return "EnabledFlag(value=" + this.value + ")";
    }
}
