/*
 * A PlayerEvent that pairs a required OutputIdentity with a millisecond timestamp, compared by
 * both.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class FirstFrame implements PlayerEvent {
    public final OutputIdentity output;
    public final long occurredAtMs;

    public FirstFrame(OutputIdentity outputIdentity, long occurredAtMs) {
        // The non-null check lets hashCode call output.hashCode() without throwing.
        Intrinsics.checkNotNullParameter(outputIdentity, "output");
        this.output = outputIdentity;
        this.occurredAtMs = occurredAtMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FirstFrame)) {
            return false;
        }
        FirstFrame firstFrame = (FirstFrame) obj;
        return Intrinsics.areEqual(this.output, firstFrame.output) && this.occurredAtMs == firstFrame.occurredAtMs;
    }

    @Override
    public final int hashCode() {
        // Computed as output.hashCode()*31 plus Long.hashCode(occurredAtMs). Two events on the
        // same output at different times usually hash apart.
        return Long.hashCode(this.occurredAtMs) + (this.output.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FirstFrame(output=" + this.output + ", occurredAtMs=" + this.occurredAtMs + ")";
    }
}
