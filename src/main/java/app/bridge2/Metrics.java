/*
 * Snapshot of eleven playback counters, all boxed Longs, so each may be null. Besides the full
 * constructor there are two helpers. A static copy overwrites chosen slots from its arguments, and
 * a short constructor sets only dropped frames, rendered frames and error count and nulls the
 * rest. Both use a bit mask where bit i stands for the i-th field in declaration order. equals,
 * hashCode and toString cover all eleven fields.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class Metrics {
    public final Long droppedFrameCount;
    public final Long renderedFrameCount;
    public final Long rebufferCount;
    public final Long rebufferDurationMs;
    public final Long averageBitrate;
    public final Long peakBitrate;
    public final Long startupTimeMs;
    public final Long seekCount;
    public final Long bytesLoaded;
    public final Long estimatedBandwidth;
    public final Long errorCount;

    public Metrics(Long droppedFrameCount, Long renderedFrameCount, Long rebufferCount, Long rebufferDurationMs, Long averageBitrate, Long peakBitrate, Long startupTimeMs, Long seekCount, Long bytesLoaded, Long estimatedBandwidth, Long errorCount) {
        this.droppedFrameCount = droppedFrameCount;
        this.renderedFrameCount = renderedFrameCount;
        this.rebufferCount = rebufferCount;
        this.rebufferDurationMs = rebufferDurationMs;
        this.averageBitrate = averageBitrate;
        this.peakBitrate = peakBitrate;
        this.startupTimeMs = startupTimeMs;
        this.seekCount = seekCount;
        this.bytesLoaded = bytesLoaded;
        this.estimatedBandwidth = estimatedBandwidth;
        this.errorCount = errorCount;
    }

    /**
     * A copy with the slots whose mask bit is clear taken from the arguments, in slot order; the last slot is
     * always kept.
     */
    public static Metrics copy(Metrics metrics, Long droppedFrameCount, Long renderedFrameCount, Long rebufferCount, Long rebufferDurationMs, Long averageBitrate, Long peakBitrate, Long startupTimeMs, Long seekCount, Long bytesLoaded, Long estimatedBandwidth, int mask) {
        // A set bit keeps the value from metrics and a clear bit takes the argument; bits 1
        // through 512 map to the first ten fields, and higher bits are ignored. Example: mask 3
        // (binary 11) keeps metrics' dropped and rendered frame counts and takes the other eight
        // from the arguments, while mask 0 takes all ten from the arguments. errorCount has no bit
        // and no parameter. metrics must not be null, because errorCount is read from it on every
        // call.
        return new Metrics((mask & 1) != 0 ? metrics.droppedFrameCount : droppedFrameCount, (mask & 2) != 0 ? metrics.renderedFrameCount : renderedFrameCount,
                (mask & 4) != 0 ? metrics.rebufferCount : rebufferCount, (mask & 8) != 0 ? metrics.rebufferDurationMs : rebufferDurationMs,
                (mask & 16) != 0 ? metrics.averageBitrate : averageBitrate, (mask & 32) != 0 ? metrics.peakBitrate : peakBitrate,
                (mask & 64) != 0 ? metrics.startupTimeMs : startupTimeMs, (mask & 128) != 0 ? metrics.seekCount : seekCount,
                (mask & 256) != 0 ? metrics.bytesLoaded : bytesLoaded, (mask & 512) != 0 ? metrics.estimatedBandwidth : estimatedBandwidth, metrics.errorCount);
    }

    /** Bit i of defaultsMask nulls field i; the fields not given here are null. */
    public Metrics(Long droppedFrameCount, Long renderedFrameCount, Long errorCount, int defaultsMask) {
        // Only bits 1, 2 and 0x400 (bit 10, the errorCount position) have an effect; any other bit
        // is ignored. Example: defaultsMask 0x401 with arguments 5, 7, 9 gives droppedFrameCount
        // null, renderedFrameCount 7 and errorCount null, with every field between them null.
        this((defaultsMask & 1) != 0 ? null : droppedFrameCount, (defaultsMask & 2) != 0 ? null : renderedFrameCount,
                null, null, null, null, null, null, null, null, (defaultsMask & 0x400) != 0 ? null : errorCount);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != Metrics.class) return false;
        Metrics that = (Metrics) other;
        return Values.equal(this.droppedFrameCount, that.droppedFrameCount)
                && Values.equal(this.renderedFrameCount, that.renderedFrameCount)
                && Values.equal(this.rebufferCount, that.rebufferCount)
                && Values.equal(this.rebufferDurationMs, that.rebufferDurationMs)
                && Values.equal(this.averageBitrate, that.averageBitrate)
                && Values.equal(this.peakBitrate, that.peakBitrate)
                && Values.equal(this.startupTimeMs, that.startupTimeMs)
                && Values.equal(this.seekCount, that.seekCount)
                && Values.equal(this.bytesLoaded, that.bytesLoaded)
                && Values.equal(this.estimatedBandwidth, that.estimatedBandwidth)
                && Values.equal(this.errorCount, that.errorCount);
    }

    @Override
    public int hashCode() {
        // The eleven fields are folded in declaration order over the class's identity hash, so the
        // result varies between runs. Order matters: swapping the values of two counters generally
        // changes the result.
        int result = Metrics.class.hashCode();
        result = result * 31 + Values.hash(this.droppedFrameCount);
        result = result * 31 + Values.hash(this.renderedFrameCount);
        result = result * 31 + Values.hash(this.rebufferCount);
        result = result * 31 + Values.hash(this.rebufferDurationMs);
        result = result * 31 + Values.hash(this.averageBitrate);
        result = result * 31 + Values.hash(this.peakBitrate);
        result = result * 31 + Values.hash(this.startupTimeMs);
        result = result * 31 + Values.hash(this.seekCount);
        result = result * 31 + Values.hash(this.bytesLoaded);
        result = result * 31 + Values.hash(this.estimatedBandwidth);
        result = result * 31 + Values.hash(this.errorCount);
        return result;
    }

    @Override
    public String toString() {
        return "Metrics(droppedFrameCount=" + this.droppedFrameCount + ", renderedFrameCount=" + this.renderedFrameCount + ", rebufferCount=" + this.rebufferCount + ", rebufferDurationMs=" + this.rebufferDurationMs + ", averageBitrate=" + this.averageBitrate + ", peakBitrate=" + this.peakBitrate + ", startupTimeMs=" + this.startupTimeMs + ", seekCount=" + this.seekCount + ", bytesLoaded=" + this.bytesLoaded + ", estimatedBandwidth=" + this.estimatedBandwidth + ", errorCount=" + this.errorCount + ")";
    }
}
