/*
 * Immutable key and value string pair, with equals and hashCode over both fields, key first.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class KeyValueMessage {
    public final String key;
    public final String value;

    public KeyValueMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != KeyValueMessage.class) return false;
        KeyValueMessage that = (KeyValueMessage) other;
        return Values.equal(this.key, that.key)
                && Values.equal(this.value, that.value);
    }

    @Override
    public int hashCode() {
        int result = KeyValueMessage.class.hashCode();
        // With seed s, key hash k and value hash v, the result is (s*31+k)*31+v in wrapping int
        // arithmetic, so swapping key and value usually changes it.
        result = result * 31 + Values.hash(this.key);
        result = result * 31 + Values.hash(this.value);
        return result;
    }

    @Override
    public String toString() {
        return "KeyValueMessage(key=" + this.key + ", value=" + this.value + ")";
    }
}
