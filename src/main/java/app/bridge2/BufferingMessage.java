/*
 * An immutable buffering report the player codec carries: a reason and three millisecond values.
 * Equality compares all four fields through Values.equal, and the hash folds them in the same
 * order, so two reports equal field by field also hash alike.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class BufferingMessage {
    public final String reason;
    public final long positionMs;
    public final long bufferedMs;
    public final long targetMs;

    public BufferingMessage(String reason, long positionMs, long bufferedMs, long targetMs) {
        this.reason = reason;
        this.positionMs = positionMs;
        this.bufferedMs = bufferedMs;
        this.targetMs = targetMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Requires the exact class, so no other type ever compares equal.
        if (other == null || other.getClass() != BufferingMessage.class) return false;
        BufferingMessage that = (BufferingMessage) other;
        return Values.equal(this.reason, that.reason)
                && Values.equal(this.positionMs, that.positionMs)
                && Values.equal(this.bufferedMs, that.bufferedMs)
                && Values.equal(this.targetMs, that.targetMs);
    }

    @Override
    public int hashCode() {
        // Seeded with the class's hash, then each field folded in as result * 31 plus its hash.
        int result = BufferingMessage.class.hashCode();
        result = result * 31 + Values.hash(this.reason);
        result = result * 31 + Values.hash(this.positionMs);
        result = result * 31 + Values.hash(this.bufferedMs);
        result = result * 31 + Values.hash(this.targetMs);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, in the codec's order, for logs and printed replies.
        return "BufferingMessage(reason=" + this.reason + ", positionMs=" + this.positionMs + ", bufferedMs=" + this.bufferedMs + ", targetMs=" + this.targetMs + ")";
    }
}
