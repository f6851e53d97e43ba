/*
 * Wraps a FailureMessage with its playback session: the session id, the time it occurred in ms,
 * and revision and sequence counters. The three numbers are primitive longs and so can never be
 * null, unlike the Long fields elsewhere. The nested failure holds the category, scope and retry
 * details.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class PlaybackFailureMessage {
    public final String sessionId;
    public final long occurredAtMs;
    public final long revision;
    public final long sequence;
    public final FailureMessage failure;

    public PlaybackFailureMessage(String sessionId, long occurredAtMs, long revision, long sequence, FailureMessage failure) {
        this.sessionId = sessionId;
        this.occurredAtMs = occurredAtMs;
        this.revision = revision;
        this.sequence = sequence;
        this.failure = failure;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != PlaybackFailureMessage.class) return false;
        PlaybackFailureMessage that = (PlaybackFailureMessage) other;
        // The primitive longs go through Values.equal like the object fields, so a difference in
        // revision or sequence alone makes two otherwise identical failures unequal.
        return Values.equal(this.sessionId, that.sessionId)
                && Values.equal(this.occurredAtMs, that.occurredAtMs)
                && Values.equal(this.revision, that.revision)
                && Values.equal(this.sequence, that.sequence)
                && Values.equal(this.failure, that.failure);
    }

    @Override
    public int hashCode() {
        int result = PlaybackFailureMessage.class.hashCode();
        result = result * 31 + Values.hash(this.sessionId);
        result = result * 31 + Values.hash(this.occurredAtMs);
        result = result * 31 + Values.hash(this.revision);
        result = result * 31 + Values.hash(this.sequence);
        result = result * 31 + Values.hash(this.failure);
        return result;
    }

    @Override
    public String toString() {
        // The nested failure prints through FailureMessage.toString, so the whole failure appears
        // on one line.
        return "PlaybackFailureMessage(sessionId=" + this.sessionId + ", occurredAtMs=" + this.occurredAtMs + ", revision=" + this.revision + ", sequence=" + this.sequence + ", failure=" + this.failure + ")";
    }
}
