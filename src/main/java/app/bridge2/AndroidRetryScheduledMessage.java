/*
 * Records a session id, a revision, a sequence, a timestamp, a retry index, a delay and an
 * optional failure as one value. Equality, hashing and text form cover all seven fields in
 * declaration order, so two messages match only when every field matches.
 */
package app.bridge2;

import equality.DeepEquality;
import kotlin.jvm.internal.Intrinsics;
import text.TextFormat;

public final class AndroidRetryScheduledMessage {
    public final String sessionId;
    public final long revision;
    public final long sequence;
    public final long occurredAtMs;
    public final long retryIndex;
    public final long delayMs;
    public final FailureMessage failure;

    /**
     * Only sessionId is checked for null, and the check runs before any field is set. failure may
     * be null, and the five longs are stored without range checks, so zero or negative values pass
     * through.
     */
    public AndroidRetryScheduledMessage(String sessionId, long revision, long sequence, long occurredAtMs, long retryIndex, long delayMs, FailureMessage failure) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
        this.revision = revision;
        this.sequence = sequence;
        this.occurredAtMs = occurredAtMs;
        this.retryIndex = retryIndex;
        this.delayMs = delayMs;
        this.failure = failure;
    }

    @Override
    public boolean equals(Object o) {
        // The five longs are boxed before DeepEquality compares them, and the && chain stops at
        // the first field that differs.
        return (o != null && o.getClass().equals(AndroidRetryScheduledMessage.class)) ? (this == o || (DeepEquality.deepEquals(this.sessionId, ((AndroidRetryScheduledMessage) o).sessionId) && DeepEquality.deepEquals(this.revision, ((AndroidRetryScheduledMessage) o).revision) && DeepEquality.deepEquals(this.sequence, ((AndroidRetryScheduledMessage) o).sequence) && DeepEquality.deepEquals(this.occurredAtMs, ((AndroidRetryScheduledMessage) o).occurredAtMs) && DeepEquality.deepEquals(this.retryIndex, ((AndroidRetryScheduledMessage) o).retryIndex) && DeepEquality.deepEquals(this.delayMs, ((AndroidRetryScheduledMessage) o).delayMs) && DeepEquality.deepEquals(this.failure, ((AndroidRetryScheduledMessage) o).failure))) : false;
    }

    @Override
    public int hashCode() {
        // Read the nesting from the inside out. The class hash times 31 is combined with
        // sessionId, then with revision, sequence, occurredAtMs, retryIndex and delayMs in turn,
        // each step passing 31 as the multiplier. The failure hash is added last, with no
        // multiplier.
        return DeepEquality.deepHash(this.failure) + TextFormat.hashLong(this.delayMs, TextFormat.hashLong(this.retryIndex, TextFormat.hashLong(this.occurredAtMs, TextFormat.hashLong(this.sequence, TextFormat.hashLong(this.revision, TextFormat.hashString(AndroidRetryScheduledMessage.class.hashCode() * 31, 31, this.sessionId), 31), 31), 31), 31), 31);
    }

    @Override
    public String toString() {
        return "AndroidRetryScheduledMessage(sessionId=" + this.sessionId + ", revision=" + this.revision + ", sequence=" + this.sequence + ", occurredAtMs=" + this.occurredAtMs + ", retryIndex=" + this.retryIndex + ", delayMs=" + this.delayMs + ", failure=" + this.failure + ")";
    }
}
