/*
 * Partial update to the playback counters. Each of the eleven counters of Metrics appears as a
 * has-flag followed by a boxed Long value, in the same order as the fields of Metrics. The flag
 * records presence apart from the value, so a set flag with a null value is distinct from a clear
 * flag. Nothing in this class links the flag to its value or applies the delta to a Metrics.
 * equals, hashCode and toString cover all twenty-two fields, flags included.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class MetricsDeltaMessage {
    /**
     * Each flag comes just before the value it qualifies. This pairing order is shared by the
     * constructor, equals, hashCode and toString, which must all change together if a counter is
     * added.
     */
    public final boolean hasDroppedFrameCount;
    public final Long droppedFrameCount;
    public final boolean hasRenderedFrameCount;
    public final Long renderedFrameCount;
    public final boolean hasRebufferCount;
    public final Long rebufferCount;
    public final boolean hasRebufferDurationMs;
    public final Long rebufferDurationMs;
    public final boolean hasAverageBitrate;
    public final Long averageBitrate;
    public final boolean hasPeakBitrate;
    public final Long peakBitrate;
    public final boolean hasStartupTimeMs;
    public final Long startupTimeMs;
    public final boolean hasSeekCount;
    public final Long seekCount;
    public final boolean hasBytesLoaded;
    public final Long bytesLoaded;
    public final boolean hasEstimatedBandwidth;
    public final Long estimatedBandwidth;
    public final boolean hasErrorCount;
    public final Long errorCount;

    /**
     * Takes flag and value alternately as twenty-two positional arguments. Every pair has the same
     * two types, so swapping two whole pairs still compiles; the counter a value lands on is set
     * only by its argument position.
     */
    public MetricsDeltaMessage(boolean hasDroppedFrameCount, Long droppedFrameCount, boolean hasRenderedFrameCount, Long renderedFrameCount, boolean hasRebufferCount, Long rebufferCount, boolean hasRebufferDurationMs, Long rebufferDurationMs, boolean hasAverageBitrate, Long averageBitrate, boolean hasPeakBitrate, Long peakBitrate, boolean hasStartupTimeMs, Long startupTimeMs, boolean hasSeekCount, Long seekCount, boolean hasBytesLoaded, Long bytesLoaded, boolean hasEstimatedBandwidth, Long estimatedBandwidth, boolean hasErrorCount, Long errorCount) {
        // Fields are stored exactly as passed. Nothing stops a clear flag from arriving with a
        // non-null value, and such a pair is kept as is.
        this.hasDroppedFrameCount = hasDroppedFrameCount;
        this.droppedFrameCount = droppedFrameCount;
        this.hasRenderedFrameCount = hasRenderedFrameCount;
        this.renderedFrameCount = renderedFrameCount;
        this.hasRebufferCount = hasRebufferCount;
        this.rebufferCount = rebufferCount;
        this.hasRebufferDurationMs = hasRebufferDurationMs;
        this.rebufferDurationMs = rebufferDurationMs;
        this.hasAverageBitrate = hasAverageBitrate;
        this.averageBitrate = averageBitrate;
        this.hasPeakBitrate = hasPeakBitrate;
        this.peakBitrate = peakBitrate;
        this.hasStartupTimeMs = hasStartupTimeMs;
        this.startupTimeMs = startupTimeMs;
        this.hasSeekCount = hasSeekCount;
        this.seekCount = seekCount;
        this.hasBytesLoaded = hasBytesLoaded;
        this.bytesLoaded = bytesLoaded;
        this.hasEstimatedBandwidth = hasEstimatedBandwidth;
        this.estimatedBandwidth = estimatedBandwidth;
        this.hasErrorCount = hasErrorCount;
        this.errorCount = errorCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != MetricsDeltaMessage.class) return false;
        MetricsDeltaMessage that = (MetricsDeltaMessage) other;
        // Flags and values are compared pairwise in field order, stopping at the first difference.
        // Because flags take part, a delta with hasSeekCount true and seekCount null is not equal
        // to one with hasSeekCount false and seekCount null.
        return Values.equal(this.hasDroppedFrameCount, that.hasDroppedFrameCount)
                && Values.equal(this.droppedFrameCount, that.droppedFrameCount)
                && Values.equal(this.hasRenderedFrameCount, that.hasRenderedFrameCount)
                && Values.equal(this.renderedFrameCount, that.renderedFrameCount)
                && Values.equal(this.hasRebufferCount, that.hasRebufferCount)
                && Values.equal(this.rebufferCount, that.rebufferCount)
                && Values.equal(this.hasRebufferDurationMs, that.hasRebufferDurationMs)
                && Values.equal(this.rebufferDurationMs, that.rebufferDurationMs)
                && Values.equal(this.hasAverageBitrate, that.hasAverageBitrate)
                && Values.equal(this.averageBitrate, that.averageBitrate)
                && Values.equal(this.hasPeakBitrate, that.hasPeakBitrate)
                && Values.equal(this.peakBitrate, that.peakBitrate)
                && Values.equal(this.hasStartupTimeMs, that.hasStartupTimeMs)
                && Values.equal(this.startupTimeMs, that.startupTimeMs)
                && Values.equal(this.hasSeekCount, that.hasSeekCount)
                && Values.equal(this.seekCount, that.seekCount)
                && Values.equal(this.hasBytesLoaded, that.hasBytesLoaded)
                && Values.equal(this.bytesLoaded, that.bytesLoaded)
                && Values.equal(this.hasEstimatedBandwidth, that.hasEstimatedBandwidth)
                && Values.equal(this.estimatedBandwidth, that.estimatedBandwidth)
                && Values.equal(this.hasErrorCount, that.hasErrorCount)
                && Values.equal(this.errorCount, that.errorCount);
    }

    @Override
    public int hashCode() {
        // All twenty-two fields, flags included, feed the multiply-by-31 chain after the class's
        // identity hash, so the number means something only inside one running process.
        int result = MetricsDeltaMessage.class.hashCode();
        result = result * 31 + Values.hash(this.hasDroppedFrameCount);
        result = result * 31 + Values.hash(this.droppedFrameCount);
        result = result * 31 + Values.hash(this.hasRenderedFrameCount);
        result = result * 31 + Values.hash(this.renderedFrameCount);
        result = result * 31 + Values.hash(this.hasRebufferCount);
        result = result * 31 + Values.hash(this.rebufferCount);
        result = result * 31 + Values.hash(this.hasRebufferDurationMs);
        result = result * 31 + Values.hash(this.rebufferDurationMs);
        result = result * 31 + Values.hash(this.hasAverageBitrate);
        result = result * 31 + Values.hash(this.averageBitrate);
        result = result * 31 + Values.hash(this.hasPeakBitrate);
        result = result * 31 + Values.hash(this.peakBitrate);
        result = result * 31 + Values.hash(this.hasStartupTimeMs);
        result = result * 31 + Values.hash(this.startupTimeMs);
        result = result * 31 + Values.hash(this.hasSeekCount);
        result = result * 31 + Values.hash(this.seekCount);
        result = result * 31 + Values.hash(this.hasBytesLoaded);
        result = result * 31 + Values.hash(this.bytesLoaded);
        result = result * 31 + Values.hash(this.hasEstimatedBandwidth);
        result = result * 31 + Values.hash(this.estimatedBandwidth);
        result = result * 31 + Values.hash(this.hasErrorCount);
        result = result * 31 + Values.hash(this.errorCount);
        return result;
    }

    @Override
    public String toString() {
        // Every flag is printed beside its value, so an absent counter shows as hasX=false next to
        // whatever value was stored.
        return "MetricsDeltaMessage(hasDroppedFrameCount=" + this.hasDroppedFrameCount + ", droppedFrameCount=" + this.droppedFrameCount + ", hasRenderedFrameCount=" + this.hasRenderedFrameCount + ", renderedFrameCount=" + this.renderedFrameCount + ", hasRebufferCount=" + this.hasRebufferCount + ", rebufferCount=" + this.rebufferCount + ", hasRebufferDurationMs=" + this.hasRebufferDurationMs + ", rebufferDurationMs=" + this.rebufferDurationMs + ", hasAverageBitrate=" + this.hasAverageBitrate + ", averageBitrate=" + this.averageBitrate + ", hasPeakBitrate=" + this.hasPeakBitrate + ", peakBitrate=" + this.peakBitrate + ", hasStartupTimeMs=" + this.hasStartupTimeMs + ", startupTimeMs=" + this.startupTimeMs + ", hasSeekCount=" + this.hasSeekCount + ", seekCount=" + this.seekCount + ", hasBytesLoaded=" + this.hasBytesLoaded + ", bytesLoaded=" + this.bytesLoaded + ", hasEstimatedBandwidth=" + this.hasEstimatedBandwidth + ", estimatedBandwidth=" + this.estimatedBandwidth + ", hasErrorCount=" + this.hasErrorCount + ", errorCount=" + this.errorCount + ")";
    }
}
