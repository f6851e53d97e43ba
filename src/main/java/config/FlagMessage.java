/*
 * Immutable wrapper around one boolean, with equality, hashing and text built like the other codec
 * messages.
 */
package config;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class FlagMessage {
    public final boolean value;

    public FlagMessage(boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Exact class match, so null or a different type is unequal.
        if (other == null || other.getClass() != FlagMessage.class) return false;
        FlagMessage that = (FlagMessage) other;
        return Values.equal(this.value, that.value);
    }

    @Override
    public int hashCode() {
        // Seeded with the class hash, so the value is stable only within one process.
        int result = FlagMessage.class.hashCode();
        result = result * 31 + Values.hash(this.value);
        return result;
    }

    @Override
    public String toString() {
        return "FlagMessage(value=" + this.value + ")";
    }
}
