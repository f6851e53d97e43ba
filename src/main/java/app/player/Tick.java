/*
 * A PlayerEvent that pairs a TimelineMessage with a Metrics value, compared by both.
 */
package app.player;

import app.bridge2.Metrics;
import app.bridge2.TimelineMessage;
import kotlin.jvm.internal.Intrinsics;

public final class Tick implements PlayerEvent {
    public final TimelineMessage timeline;
    public final Metrics metrics;

    public Tick(TimelineMessage timelineMessage, Metrics metrics) {
        this.timeline = timelineMessage;
        this.metrics = metrics;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tick)) {
            return false;
        }
        Tick tick = (Tick) obj;
        // Both comparisons are null-aware, so equals itself tolerates null fields.
        if (Intrinsics.areEqual(this.timeline, tick.timeline) && Intrinsics.areEqual(this.metrics, tick.metrics)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, this needs both fields non-null, and the constructor does not check them.
        return this.metrics.hashCode() + (this.timeline.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Tick(timeline=" + this.timeline + ", metrics=" + this.metrics + ")";
    }
}
