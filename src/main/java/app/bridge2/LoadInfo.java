/*
 * Options that go with a load request: a forceReload flag, a start position in ms held as a Long
 * that may be null, and nested buffer, video-constraint and decoder settings.
 * SourceChecks.validate reads bufferStrategy and videoConstraints from this type and skips either
 * one when it is null.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class LoadInfo {
    public final boolean forceReload;
    public final Long startPositionMs;
    public final BufferStrategyMessage bufferStrategy;
    public final VideoConstraintsMessage videoConstraints;
    public final DecoderPolicy decoderPolicy;

    public LoadInfo(boolean forceReload, Long startPositionMs, BufferStrategyMessage bufferStrategy, VideoConstraintsMessage videoConstraints, DecoderPolicy decoderPolicy) {
        this.forceReload = forceReload;
        this.startPositionMs = startPositionMs;
        this.bufferStrategy = bufferStrategy;
        this.videoConstraints = videoConstraints;
        this.decoderPolicy = decoderPolicy;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != LoadInfo.class) return false;
        LoadInfo that = (LoadInfo) other;
        // The five fields are compared in constructor order, and && stops at the first field that
        // differs.
        return Values.equal(this.forceReload, that.forceReload)
                && Values.equal(this.startPositionMs, that.startPositionMs)
                && Values.equal(this.bufferStrategy, that.bufferStrategy)
                && Values.equal(this.videoConstraints, that.videoConstraints)
                && Values.equal(this.decoderPolicy, that.decoderPolicy);
    }

    @Override
    public int hashCode() {
        int result = LoadInfo.class.hashCode();
        result = result * 31 + Values.hash(this.forceReload);
        result = result * 31 + Values.hash(this.startPositionMs);
        result = result * 31 + Values.hash(this.bufferStrategy);
        result = result * 31 + Values.hash(this.videoConstraints);
        result = result * 31 + Values.hash(this.decoderPolicy);
        return result;
    }

    @Override
    public String toString() {
        // Nested messages appear through their own toString, and a null field prints as null.
        return "LoadInfo(forceReload=" + this.forceReload + ", startPositionMs=" + this.startPositionMs + ", bufferStrategy=" + this.bufferStrategy + ", videoConstraints=" + this.videoConstraints + ", decoderPolicy=" + this.decoderPolicy + ")";
    }
}
