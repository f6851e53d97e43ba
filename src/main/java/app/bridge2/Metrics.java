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
    public static Metrics copy(Metrics m, Long v0, Long v1, Long v2, Long v3, Long v4, Long v5, Long v6, Long v7, Long v8, Long v9, int mask) {
        return new Metrics((mask & 1) != 0 ? m.droppedFrameCount : v0, (mask & 2) != 0 ? m.renderedFrameCount : v1,
                (mask & 4) != 0 ? m.rebufferCount : v2, (mask & 8) != 0 ? m.rebufferDurationMs : v3,
                (mask & 16) != 0 ? m.averageBitrate : v4, (mask & 32) != 0 ? m.peakBitrate : v5,
                (mask & 64) != 0 ? m.startupTimeMs : v6, (mask & 128) != 0 ? m.seekCount : v7,
                (mask & 256) != 0 ? m.bytesLoaded : v8, (mask & 512) != 0 ? m.estimatedBandwidth : v9, m.errorCount);
    }

    /** Bit i of defaultsMask nulls field i; the fields not given here are null. */
    public Metrics(Long droppedFrameCount, Long renderedFrameCount, Long errorCount, int defaultsMask) {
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
