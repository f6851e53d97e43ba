/*
 * Immutable value holding two logging flags and a string map, with equality, hashing and text
 * built field by field through Values.
 */
package config;

import java.util.Map;
import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class ConfigMessage {
    public final boolean verboseLogging;
    public final boolean traceEnabled;
    public final Map<String, String> extras;

    public ConfigMessage(boolean verboseLogging, boolean traceEnabled, Map<String, String> extras) {
        this.verboseLogging = verboseLogging;
        this.traceEnabled = traceEnabled;
        this.extras = extras;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Compares exact classes, so null or any other type is unequal.
        if (other == null || other.getClass() != ConfigMessage.class) return false;
        ConfigMessage that = (ConfigMessage) other;
        return Values.equal(this.verboseLogging, that.verboseLogging)
                && Values.equal(this.traceEnabled, that.traceEnabled)
                && Values.equal(this.extras, that.extras);
    }

    @Override
    public int hashCode() {
        // The hash starts from the Class object's hash, which is identity based. Hash values
        // therefore differ between processes and should not be stored, though equal messages hash
        // alike within one run.
        int result = ConfigMessage.class.hashCode();
        result = result * 31 + Values.hash(this.verboseLogging);
        result = result * 31 + Values.hash(this.traceEnabled);
        result = result * 31 + Values.hash(this.extras);
        return result;
    }

    @Override
    public String toString() {
        // extras is printed through the map's own toString.
        return "ConfigMessage(verboseLogging=" + this.verboseLogging + ", traceEnabled=" + this.traceEnabled + ", extras=" + this.extras + ")";
    }
}
