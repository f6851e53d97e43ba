/*
 * Immutable value holding a latency policy plus optional minimum and maximum durations in
 * milliseconds and an optional byte limit. Every field may be null. Equality, hashing and the text
 * form cover all four fields in declaration order.
 */
package app.bridge2;

import text.TextFormat;
import util.Values;

public final class BufferStrategyMessage {
    public final LatencyPolicy kind;
    public final Long minDurationMs;
    public final Long maxDurationMs;
    public final Long maxManagedBytes;

    public BufferStrategyMessage(LatencyPolicy kind, Long minDurationMs, Long maxDurationMs, Long maxManagedBytes) {
        this.kind = kind;
        this.minDurationMs = minDurationMs;
        this.maxDurationMs = maxDurationMs;
        this.maxManagedBytes = maxManagedBytes;
    }

    @Override
    public boolean equals(Object other) {
        // Requires an exact class match, so only another BufferStrategyMessage can be equal. A
        // null argument returns false before the identity shortcut is reached.
        if (other == null || !other.getClass().equals(BufferStrategyMessage.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        BufferStrategyMessage that = (BufferStrategyMessage) other;
        return Values.equal(this.kind, that.kind) && Values.equal(this.minDurationMs, that.minDurationMs) && Values.equal(this.maxDurationMs, that.maxDurationMs) && Values.equal(this.maxManagedBytes, that.maxManagedBytes);
    }

    @Override
    public int hashCode() {
        // Class.hashCode is identity-based, so this hash can differ between JVM runs even when the
        // field values are equal.
        int result = BufferStrategyMessage.class.hashCode() * 31;
        result = (Values.hash(this.kind) + result) * 31;
        result = TextFormat.hashNullableLong(this.minDurationMs, result, 31);
        result = TextFormat.hashNullableLong(this.maxDurationMs, result, 31);
        return Values.hash(this.maxManagedBytes) + result;
    }

    @Override
    public String toString() {
        // The text uses the Android-prefixed name rather than the class name, so log searches must
        // match that prefix.
        return "AndroidBufferStrategyMessage(kind=" + this.kind + ", minDurationMs=" + this.minDurationMs + ", maxDurationMs=" + this.maxDurationMs + ", maxManagedBytes=" + this.maxManagedBytes + ")";
    }
}
