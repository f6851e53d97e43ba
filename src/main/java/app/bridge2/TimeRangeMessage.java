/*
 * Immutable time range with start and end in ms as primitive longs. Nothing here orders or checks
 * the two values, so a range whose endMs is below startMs is stored as given. Equality and hashing
 * use both fields.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class TimeRangeMessage {
    public final long startMs;
    public final long endMs;

    public TimeRangeMessage(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != TimeRangeMessage.class) return false;
        TimeRangeMessage that = (TimeRangeMessage) other;
        return Values.equal(this.startMs, that.startMs)
                && Values.equal(this.endMs, that.endMs);
    }

    @Override
    public int hashCode() {
        int result = TimeRangeMessage.class.hashCode();
        // The seed is the class's identity hash, so the value differs between runs.
        result = result * 31 + Values.hash(this.startMs);
        result = result * 31 + Values.hash(this.endMs);
        return result;
    }

    @Override
    public String toString() {
        return "TimeRangeMessage(startMs=" + this.startMs + ", endMs=" + this.endMs + ")";
    }
}
