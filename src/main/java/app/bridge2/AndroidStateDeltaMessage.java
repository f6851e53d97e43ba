/*
 * Carries a session id, a previous and a current revision, a sequence, two optional positions, two
 * live-edge values that each have a separate presence flag, and a metrics object. Equality,
 * hashing and text form all walk the eleven fields in declaration order. Because flags and values
 * are handled independently, two messages match only when every flag and every value matches.
 */
package app.bridge2;

import equality.DeepEquality;
import kotlin.jvm.internal.Intrinsics;
import text.TextFormat;

public final class AndroidStateDeltaMessage {
    public final String sessionId;
    public final long previousRevision;
    public final long revision;
    public final long sequence;
    /**
     * positionMs and bufferedPositionMs are boxed and may be null, and unlike the live-edge fields
     * they have no presence flag.
     */
    public final Long positionMs;
    public final Long bufferedPositionMs;
    /**
     * Each flag is stored apart from its value, and neither is checked against the other. A
     * message may therefore carry the flag false with a non-null value, or true with null.
     */
    public final boolean hasIsAtLiveEdge;
    public final Boolean isAtLiveEdge;
    /**
     * Same pairing as hasIsAtLiveEdge: hasLiveOffsetMs and liveOffsetMs are set, compared and
     * hashed independently.
     */
    public final boolean hasLiveOffsetMs;
    public final Long liveOffsetMs;
    public final MetricsDeltaMessage metrics;

    /**
     * Only sessionId is checked for null. The revisions and the sequence are stored as given, with
     * no relation between previousRevision and revision enforced here.
     */
    public AndroidStateDeltaMessage(String sessionId, long previousRevision, long revision, long sequence, Long positionMs, Long bufferedPositionMs, boolean hasIsAtLiveEdge, Boolean isAtLiveEdge, boolean hasLiveOffsetMs, Long liveOffsetMs, MetricsDeltaMessage metrics) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
        this.previousRevision = previousRevision;
        this.revision = revision;
        this.sequence = sequence;
        this.positionMs = positionMs;
        this.bufferedPositionMs = bufferedPositionMs;
        this.hasIsAtLiveEdge = hasIsAtLiveEdge;
        this.isAtLiveEdge = isAtLiveEdge;
        this.hasLiveOffsetMs = hasLiveOffsetMs;
        this.liveOffsetMs = liveOffsetMs;
        this.metrics = metrics;
    }

    @Override
    public boolean equals(Object o) {
        // Because flags and values are compared separately, a live-edge pair of (false, null) and
        // one of (true, null) make the two messages unequal.
        return (o != null && o.getClass().equals(AndroidStateDeltaMessage.class)) ? (this == o || (DeepEquality.deepEquals(this.sessionId, ((AndroidStateDeltaMessage) o).sessionId) && DeepEquality.deepEquals(this.previousRevision, ((AndroidStateDeltaMessage) o).previousRevision) && DeepEquality.deepEquals(this.revision, ((AndroidStateDeltaMessage) o).revision) && DeepEquality.deepEquals(this.sequence, ((AndroidStateDeltaMessage) o).sequence) && DeepEquality.deepEquals(this.positionMs, ((AndroidStateDeltaMessage) o).positionMs) && DeepEquality.deepEquals(this.bufferedPositionMs, ((AndroidStateDeltaMessage) o).bufferedPositionMs) && DeepEquality.deepEquals(this.hasIsAtLiveEdge, ((AndroidStateDeltaMessage) o).hasIsAtLiveEdge) && DeepEquality.deepEquals(this.isAtLiveEdge, ((AndroidStateDeltaMessage) o).isAtLiveEdge) && DeepEquality.deepEquals(this.hasLiveOffsetMs, ((AndroidStateDeltaMessage) o).hasLiveOffsetMs) && DeepEquality.deepEquals(this.liveOffsetMs, ((AndroidStateDeltaMessage) o).liveOffsetMs) && DeepEquality.deepEquals(this.metrics, ((AndroidStateDeltaMessage) o).metrics))) : false;
    }

    @Override
    public int hashCode() {
        // Read from the inside out: the class hash times 31, then sessionId, then the three longs,
        // then the two nullable positions through hashNullableLong. hasIsAtLiveEdge, isAtLiveEdge
        // and hasLiveOffsetMs each follow after a multiply by 31, liveOffsetMs goes through
        // hashNullableLong, and metrics is added last.
        return DeepEquality.deepHash(this.metrics) + TextFormat.hashNullableLong(this.liveOffsetMs, (DeepEquality.deepHash(this.hasLiveOffsetMs) + ((DeepEquality.deepHash(this.isAtLiveEdge) + ((DeepEquality.deepHash(this.hasIsAtLiveEdge) + TextFormat.hashNullableLong(this.bufferedPositionMs, TextFormat.hashNullableLong(this.positionMs, TextFormat.hashLong(this.sequence, TextFormat.hashLong(this.revision, TextFormat.hashLong(this.previousRevision, TextFormat.hashString(AndroidStateDeltaMessage.class.hashCode() * 31, 31, this.sessionId), 31), 31), 31), 31), 31)) * 31)) * 31)) * 31, 31);
    }

    @Override
    public String toString() {
        // The text is built step by step with a StringBuilder, in the same "Name(field=value,
        // ...)" shape as the other messages; null values print as "null".
        StringBuilder sb = new StringBuilder("AndroidStateDeltaMessage(sessionId=");
        sb.append(this.sessionId);
        sb.append(", previousRevision=");
        sb.append(this.previousRevision);
        sb.append(", revision=");
        sb.append(this.revision);
        sb.append(", sequence=");
        sb.append(this.sequence);
        sb.append(", positionMs=");
        sb.append(this.positionMs);
        sb.append(", bufferedPositionMs=");
        sb.append(this.bufferedPositionMs);
        sb.append(", hasIsAtLiveEdge=");
        sb.append(this.hasIsAtLiveEdge);
        sb.append(", isAtLiveEdge=");
        sb.append(this.isAtLiveEdge);
        sb.append(", hasLiveOffsetMs=");
        sb.append(this.hasLiveOffsetMs);
        sb.append(", liveOffsetMs=");
        sb.append(this.liveOffsetMs);
        sb.append(", metrics=");
        sb.append(this.metrics);
        sb.append(")");
        return sb.toString();
    }
}
